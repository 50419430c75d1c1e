/*
 * Serializable version check result with update and reminder fields as strings and a list of
 * coupon info entries.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VersionBean implements Serializable {

    public String is_success;
    public String latest_version;
    public String update_url;
    public String isneed_remind;
    public String remind_message;
    public String is_update_give;
    public ArrayList<CouponInfo> coupon_info;

}
