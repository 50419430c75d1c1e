/*
 * Holds ten public String fields for one record. Price and times are kept as text that callers
 * must parse themselves.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class CouponList implements Serializable{
    public String packet_id;
    public String pay_sn;
    public String user_id;
    public String voucher_code;
    public String price;
    public String receive_time;
    public String used_time;
    public String deline_time;
    public String channel;
    public String status;
}
