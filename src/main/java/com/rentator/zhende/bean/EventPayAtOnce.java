/*
 * Bundles a payAtOnce flag, an int position and string details for one payment: pay_sn, address,
 * receiver name and phone, bank card name and number, goods name, pay type and totalprice. The
 * constructor copies its eleven arguments in declared order without checks, so same-typed strings
 * can be swapped without a compile error.
 */
package com.rentator.zhende.bean;

public class EventPayAtOnce {
    public boolean payAtOnce;
    public String pay_sn;
    public String address;
    public String reciver_name;
    public String tel_phone;
    public String bank_card_name;
    public String bank_card_no;
    public String goods_name;
    public String pay_type;
    public String goods_pay_price;
    public int position;
    public String totalprice;

    public EventPayAtOnce(boolean payAtOnce, String pay_sn, String address, String reciver_name, String tel_phone, String bank_card_name, String bank_card_no, String goods_name, String pay_type, int position, String totalprice) {
        this.payAtOnce = payAtOnce;
        this.pay_sn = pay_sn;
        this.address = address;
        this.reciver_name = reciver_name;
        this.tel_phone = tel_phone;
        this.bank_card_name = bank_card_name;
        this.bank_card_no = bank_card_no;
        this.goods_name = goods_name;
        this.pay_type = pay_type;
        this.position = position;
        this.totalprice = totalprice;
    }
}
