/*
 * Payment center response: a code and a DatasBean holding the payment serial, fee and pay types,
 * three amounts, an add time, a random price and the list of orders. Every field is private and
 * reached through a plain getter and setter, and amounts are kept as strings.
 */
package com.rentator.zhende.bean;

import java.util.ArrayList;

public class payCenterBean {

    private int code;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        private String pay_sn;
        private String fee_type;
        /**
         * pay_amount, front_amount and residue_amount are separate strings with no link enforced
         * here. The bean does not check that the front and residue parts add up to the total, so a
         * caller doing arithmetic must parse all three; for instance "100.00" stays text until
         * then.
         */
        private String pay_amount;
        private String front_amount;
        private String residue_amount;
        private String add_time;
        /**
         * The ArrayList is returned by reference, so a caller editing the returned list changes
         * this bean's list.
         */
        private ArrayList<OrderListBean> order_list;
        /**
         * Kept separate from the other amounts; nothing in this class combines it with pay_amount.
         */
        private String random_price;
        private String pay_type;

        public String getAdd_time() {
            return add_time;
        }

        public String getFee_type() {
            return fee_type;
        }

        public String getFront_amount() {
            return front_amount;
        }

        public ArrayList<OrderListBean> getOrder_list() {
            return order_list;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getPay_sn() {
            return pay_sn;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getRandom_price() {
            return random_price;
        }

        public String getResidue_amount() {
            return residue_amount;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setFee_type(String fee_type) {
            this.fee_type = fee_type;
        }

        public void setFront_amount(String front_amount) {
            this.front_amount = front_amount;
        }

        public void setOrder_list(ArrayList<OrderListBean> order_list) {
            this.order_list = order_list;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setRandom_price(String random_price) {
            this.random_price = random_price;
        }

        public void setResidue_amount(String residue_amount) {
            this.residue_amount = residue_amount;
        }

    }

}
