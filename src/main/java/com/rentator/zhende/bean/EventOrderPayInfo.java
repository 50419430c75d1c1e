/*
 * Event bundling what a payment step needs for one order. The order details are kept as strings
 * and set through a single constructor, together with the order's position in its list.
 */
package com.rentator.zhende.bean;

/**
 * description:账户未注册,支付时需要得到支付方式和支付串号
 */

public class EventOrderPayInfo {
    public String pay_type;
    public String address;
    public String reciver_name;
    public String tel_phone;
    public String bank_card_name;
    public String bank_card_no;
    public String pay_sn;
    public String goods_name;
    public String goods_pay_price;
    public int position;
    private String totleprice;

    /**
     * The arguments follow the same order as the public fields. The strings are stored as passed,
     * with no check for null or empty values.
     */
    public EventOrderPayInfo(String pay_type, String address, String reciver_name, String tel_phone, String bank_card_name, String bank_card_no, String pay_sn, String goods_name, String goods_pay_price, int position) {
        this.pay_type = pay_type;
        this.address = address;
        this.reciver_name = reciver_name;
        this.tel_phone = tel_phone;
        this.bank_card_name = bank_card_name;
        this.bank_card_no = bank_card_no;
        this.pay_sn = pay_sn;
        this.goods_name = goods_name;
        this.goods_pay_price = goods_pay_price;
        this.position = position;
    }
}
