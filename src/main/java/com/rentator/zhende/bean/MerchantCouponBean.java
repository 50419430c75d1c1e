/*
 * Describes one merchant coupon through public fields read directly, with no accessors. Prices,
 * counts and times stay as text, and isOpen is the only field with a starting value, false.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

/**商家优惠券实体
 */
public class MerchantCouponBean implements Serializable{

    public boolean isOpen = false;

    public String voucher_id;
    public String price;
    public String store_id;
    public String toplimit ;
    public String class_name ;
    public String c_time ;
    public String status ;
    public String get_number ;
    public String number ;
    public String use_number ;

    public String brand_id;

    public String brand_name;

    public String time_str ;
    public String b_time ;
    public String d_time ;
    public String goods_class_id ;


}
