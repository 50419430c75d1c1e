/*
 * Holds one payment group: its pay_sn, amounts, time and types as text, together with the orders
 * it covers in order_list.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderGroupListBean implements Serializable {

    public String pay_sn;
    public String pay_amount;
    public String residue_amount;
    public String front_amount;
    public String add_time;
    public String pay_type;
    public String fee_type;

    public ArrayList<OrderListBean> order_list;

}
