/*
 * Carries one String, result, from its constructor. Null is accepted and stored unchanged.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventQrCodeGalleyChoose implements Serializable{	//相册二维码扫描结果
    public String result;

    public EventQrCodeGalleyChoose(String result){
        this.result = result;
    }
}
