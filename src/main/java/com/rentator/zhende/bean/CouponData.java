/*
 * Wraps one public, mutable ArrayList of CouponList records, null until assigned.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponData implements Serializable{
    public ArrayList<CouponList> coupon_list;
}
