/*
 * Serializable address record with public String fields for ids, contact name, region, street
 * address, two phone numbers and a default marker; it has no methods.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

/**
 * class: 退货 地址数据
 */

public class StayBackAddrInfoBean implements Serializable {

    public String address_id;
    public String member_id;
    public String dlyp_id;
    public String true_name;
    public String city_id;
    public String area_id;
    public String area_info;
    public String address;
    public String tel_phone;
    public String mob_phone;
    public String is_default;
}
