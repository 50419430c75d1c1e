/*
 * Gathers nine payment strings, an int position and a totalprice string into public fields. The
 * constructor copies its eleven arguments in declared order with no checks. goods_pay_price and
 * totalprice are both strings, so swapping them still compiles but stores the wrong amount in
 * each.
 */
package com.rentator.zhende.bean;

public class EventOrderPayInfoAAAA {
    public String address;
    public String reciver_name;
    public String tel_phone;
    public String bank_card_name;
    public String bank_card_no;
    public String pay_sn;
    public String goods_name;
    public String goods_pay_price;
    public String pay_type;
    public int position;
    public String totalprice;

    public EventOrderPayInfoAAAA(String address, String reciver_name, String tel_phone, String bank_card_name, String bank_card_no, String pay_sn, String goods_name, String goods_pay_price, String pay_type, int position, String totalprice) {
        this.address = address;
        this.reciver_name = reciver_name;
        this.tel_phone = tel_phone;
        this.bank_card_name = bank_card_name;
        this.bank_card_no = bank_card_no;
        this.pay_sn = pay_sn;
        this.goods_name = goods_name;
        this.goods_pay_price = goods_pay_price;
        this.pay_type = pay_type;
        this.position = position;
        this.totalprice = totalprice;
    }
}
