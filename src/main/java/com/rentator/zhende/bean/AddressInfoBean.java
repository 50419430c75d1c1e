package com.rentator.zhende.bean;

import java.io.Serializable;

/**
 * 确认订单时返回的收货地址信息 (address_info)
 */
public class AddressInfoBean implements Serializable {

    /**
     * All values are strings; is_default is "1" for the default address.
     */
    private String address_id;
    private String true_name;   // 真实姓名
    private String area_info;   // 地区
    private String address;     // 详细地址
    private String tel_phone;   // 联系电话
    private String is_default;  // 是否默认，1为默认

    public String getAddress_id() {
        return address_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getAddress() {
        return address;
    }

    public String getTel_phone() {
        return tel_phone;
    }

    public String getIs_default() {
        return is_default;
    }
}
