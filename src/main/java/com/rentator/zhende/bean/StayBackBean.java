/*
 * Bundles an address record, receiver details, a server time and an is_modify flag that defaults
 * to "0".
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

/**
 * class: 晒单 退货
 */

public class StayBackBean implements Serializable {

    public String is_modify = "0";
    public StayBackAddrInfoBean address_info;
    public StayBackRecieverInforBean reciver_info;
    public String server_time;
}
