/*
 * Gathers a flag and ten strings about one payment into public fields: address, receiver name and
 * phone, price, pay_sn, bank card name and number, goods name, pay type and valid_time. The
 * constructor copies each argument in declared order without checks. Because the strings share one
 * type, two swapped arguments still compile and land in the wrong fields.
 */
package com.rentator.zhende.bean;

public class EventAllOrderDaiFuKuanPayAtOnce {
    public boolean allOrderDaiFuKuanPayAtOnce;
    public String address;
    public String reciver_name;
    public String tel_phone;
    public String goods_pay_price;
    public String pay_sn;
    public String bank_card_name;
    public String bank_card_no;
    public String goods_name;
    public String pay_type;
    public String valid_time;

    public EventAllOrderDaiFuKuanPayAtOnce(boolean allOrderDaiFuKuanPayAtOnce, String address, String reciver_name, String tel_phone, String goods_pay_price, String pay_sn, String bank_card_name, String bank_card_no, String goods_name, String pay_type, String valid_time) {
        this.allOrderDaiFuKuanPayAtOnce = allOrderDaiFuKuanPayAtOnce;
        this.address = address;
        this.reciver_name = reciver_name;
        this.tel_phone = tel_phone;
        this.goods_pay_price = goods_pay_price;
        this.pay_sn = pay_sn;
        this.bank_card_name = bank_card_name;
        this.bank_card_no = bank_card_no;
        this.goods_name = goods_name;
        this.pay_type = pay_type;
        this.valid_time = valid_time;
    }
}
