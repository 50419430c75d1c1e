/*
 * Holds a brand's id, the pinPai value and the brand name, each assigned by the constructor.
 */
package com.rentator.zhende.bean;

//品牌
public class EventPinPai {
    public String id;
    public String PinPai;
    public String brandName;

    public EventPinPai(String id, String pinPai, String brandName) {
        this.id = id;
        PinPai = pinPai;
        this.brandName = brandName;
    }
}
