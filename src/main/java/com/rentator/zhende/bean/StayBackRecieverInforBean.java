/*
 * Serializable receiver details: address, name and phone, all as strings.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class StayBackRecieverInforBean implements Serializable {

    public String reciver_address;
    public String reciver_name;
    public String reciver_phone;
}
