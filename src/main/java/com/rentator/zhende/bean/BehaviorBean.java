/*
 * Models a response made of an integer code and a datas object, which splits into two groups,
 * encourage and improve, each holding named amounts or counts. Gson's SerializedName annotations
 * tie the JSON keys that begin with a digit to legal Java fields, because a Java identifier cannot
 * start with a digit. Plain getters and setters expose each field, and nothing here validates or
 * converts values.
 */
package com.rentator.zhende.bean;

import com.google.gson.annotations.SerializedName;

public class BehaviorBean {

    /**
     * Stays 0 when the JSON has no code key, because an int field keeps its default value.
     */
    private int code;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        /**
         * Either group stays null when its key is missing, so check it before reading its
         * counters.
         */
        private EncourageBean encourage;
        private ImproveBean improve;

        public EncourageBean getEncourage() {
            return encourage;
        }

        public void setEncourage(EncourageBean encourage) {
            this.encourage = encourage;
        }

        public ImproveBean getImprove() {
            return improve;
        }

        public void setImprove(ImproveBean improve) {
            this.improve = improve;
        }

        public static class EncourageBean {

            /**
             * Every value in this group is kept as a string, so numeric use needs parsing by the
             * caller.
             */
            private String money_amount;
            private String trade_done;
            /**
             * The JSON key 24_delivery is not a legal Java identifier, so the field carries a _$
             * prefix and this annotation binds it to the real key. Renaming the field is harmless,
             * but changing the annotation value breaks the mapping in both directions.
             */
            @SerializedName("24_delivery")
            private String _$24_delivery;
            private String polished_goods;

            public String getMoney_amount() {
                return money_amount;
            }

            public void setMoney_amount(String money_amount) {
                this.money_amount = money_amount;
            }

            public String getTrade_done() {
                return trade_done;
            }

            public void setTrade_done(String trade_done) {
                this.trade_done = trade_done;
            }

            /**
             * The accessor names keep the field's _$ prefix, so callers write get_$24_delivery and
             * set_$24_delivery.
             */
            public String get_$24_delivery() {
                return _$24_delivery;
            }

            public void set_$24_delivery(String _$24_delivery) {
                this._$24_delivery = _$24_delivery;
            }

            public String getPolished_goods() {
                return polished_goods;
            }

            public void setPolished_goods(String polished_goods) {
                this.polished_goods = polished_goods;
            }
        }

        public static class ImproveBean {

            private String store_not_goods;
            /**
             * Types are mixed here: store_not_goods and 72_delivery are strings and the rest are
             * ints, so a non-numeric JSON value for an int field makes Gson parsing fail.
             */
            private int goods_not_match_desc;
            /**
             * As with 24_delivery, the annotation carries the real key 72_delivery for the
             * _$-prefixed field.
             */
            @SerializedName("72_delivery")
            private String _$72_delivery;
            private int goods_not_standard;
            private int uncivilized;
            private int other_trade;

            public String getStore_not_goods() {
                return store_not_goods;
            }

            public void setStore_not_goods(String store_not_goods) {
                this.store_not_goods = store_not_goods;
            }

            public int getGoods_not_match_desc() {
                return goods_not_match_desc;
            }

            public void setGoods_not_match_desc(int goods_not_match_desc) {
                this.goods_not_match_desc = goods_not_match_desc;
            }

            public String get_$72_delivery() {
                return _$72_delivery;
            }

            public void set_$72_delivery(String _$72_delivery) {
                this._$72_delivery = _$72_delivery;
            }

            public int getGoods_not_standard() {
                return goods_not_standard;
            }

            public void setGoods_not_standard(int goods_not_standard) {
                this.goods_not_standard = goods_not_standard;
            }

            public int getUncivilized() {
                return uncivilized;
            }

            public void setUncivilized(int uncivilized) {
                this.uncivilized = uncivilized;
            }

            public int getOther_trade() {
                return other_trade;
            }

            public void setOther_trade(int other_trade) {
                this.other_trade = other_trade;
            }
        }
    }
}
