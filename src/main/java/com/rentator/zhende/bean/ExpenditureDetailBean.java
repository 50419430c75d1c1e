/*
 * Holds one expenditure record and its order lines as a tree of plain data holders: the outer
 * object keeps an int code and a DatasBean, which keeps one LgDetailBean and a list of
 * ExtendOrderGoodsBean. Every leaf value, amounts and ids included, is a String, so callers must
 * parse before any arithmetic or numeric comparison. Each level implements Serializable so the
 * whole tree can be written with Java serialization. The getters hand back the stored references
 * without copying.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

/**
 * "datas": {
 "lg_detail": {
 "lg_id": "4614",
 "lg_member_id": "",
 "lg_member_name": "",
 "lg_admin_name": "",
 "lg_type": "order_pay",
 "lg_av_amount": "-489.60",
 "lg_freeze_amount":  "0.00",
 "lg_add_time": "1525586971",
 "lg_desc": "下单，支付预存款，订单号:1805060953175",
 "apply_amount": "0.00",
 "lg_status": "0",
 "apply_time": "",
 "lg_info": "针织连衣裙/白色",
 "pd_cash_id": "0"
 },
 "extend_order_goods": [
 {
 "rec_id": "12396282",
 "order_id": "66172140",
 "goods_id": "2774933",
 "promotions_id": "5412:0",
 "goods_num": "1",
 "goods_image": "2774933_22534071593435497.jpg",
 "goods_pay_price": "489.60",
 "store_id": "37593",
 "buyer_id": "",
 "goods_type": "1",
 "gc_id": "536",
 "commis_rate": "15",
 "coupon_price": "0.00",
 "goods_price": "576.00",
 "goods_quality": "quality_good",
 "goods_send_type": "normal",
 "goods_send_date_type": "day",
 "goods_name": "针织连衣裙/白色 M",
 "commission_capping": "0.00",
 "is_abroad": "0"
 }
 ]
 }
 */
public class ExpenditureDetailBean implements Serializable{

    /**
     * code : 200
     * datas : {"lg_detail":{"lg_id":"4614","lg_member_id":"","lg_member_name":"","lg_admin_name":"","lg_type":"order_pay","lg_av_amount":"-489.60","lg_freeze_amount":"0.00","lg_add_time":"1525586971","lg_desc":"下单，支付预存款，订单号:1805060953175","apply_time":"","lg_info":"针织连衣裙/白色"},"extend_order_goods":[{"rec_id":"12396282","order_id":"66172140","goods_id":"2774933","promotions_id":"5412:0","goods_num":"1","goods_image":"2774933_22534071593435497.jpg","goods_pay_price":"489.60","store_id":"37593","buyer_id":"","goods_type":"1","gc_id":"536","commis_rate":"15","coupon_price":"0.00","goods_price":"576.00","goods_quality":"quality_good","goods_send_type":"normal","goods_send_date_type":"day","goods_name":"针织连衣裙/白色 M","commission_capping":"0.00","is_abroad":"0"}]}
     */

    private int code;
    /**
     * Null until setDatas is called; nothing here creates a default, so callers must check it
     * before reaching into lg_detail or extend_order_goods.
     */
    private DatasBean datas;

    /**
     * Returns the raw int code as stored; the sample carries 200, and nothing in this class checks
     * or interprets the value.
     */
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

    /**
     * A static nested class keeps no link to an outer instance, so a DatasBean can be built and
     * serialized on its own; it must stay Serializable or writing the outer object fails with
     * NotSerializableException.
     */
    public static class DatasBean implements Serializable{
        /**
         * lg_detail : {"lg_id":"4614","lg_member_id":"","lg_member_name":"","lg_admin_name":"","lg_type":"order_pay","lg_av_amount":"-489.60","lg_freeze_amount":"0.00","lg_add_time":"1525586971","lg_desc":"下单，支付预存款，订单号:1805060953175","apply_time":"","lg_info":"针织连衣裙/白色"}
         * extend_order_goods : [{"rec_id":"12396282","order_id":"66172140","goods_id":"2774933","promotions_id":"5412:0","goods_num":"1","goods_image":"2774933_22534071593435497.jpg","goods_pay_price":"489.60","store_id":"37593","buyer_id":"","goods_type":"1","gc_id":"536","commis_rate":"15","coupon_price":"0.00","goods_price":"576.00","goods_quality":"quality_good","goods_send_type":"normal","goods_send_date_type":"day","goods_name":"针织连衣裙/白色 M","commission_capping":"0.00","is_abroad":"0"}]
         */

        private LgDetailBean lg_detail;
        /**
         * Declared as the List interface, so serialization succeeds only if the runtime list is
         * itself serializable, such as an ArrayList.
         */
        private List<ExtendOrderGoodsBean> extend_order_goods;

        public LgDetailBean getLg_detail() {
            return lg_detail;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's edits change this bean's
         * contents; it is null when nothing was set.
         */
        public List<ExtendOrderGoodsBean> getExtend_order_goods() {
            return extend_order_goods;
        }

        public void setLg_detail(LgDetailBean lg_detail) {
            this.lg_detail = lg_detail;
        }

        /**
         * Keeps the caller's list reference directly; later changes to that list show through this
         * bean.
         */
        public void setExtend_order_goods(List<ExtendOrderGoodsBean> extend_order_goods) {
            this.extend_order_goods = extend_order_goods;
        }

        /**
         * Carries the single log entry; field names are spelled exactly as the keys in the sample
         * above, so a renamed field no longer lines up with its key.
         */
        public static class LgDetailBean implements Serializable{
            /**
             * lg_id : 4614
             * lg_member_id :
             * lg_member_name :
             * lg_admin_name :
             * lg_type : order_pay
             * lg_av_amount : -489.60
             * lg_freeze_amount : 0.00
             * lg_add_time : 1525586971
             * lg_desc : 下单，支付预存款，订单号:1805060953175
             * apply_time :
             * lg_info : 针织连衣裙/白色
             */

            private String lg_id;
            /**
             * The sample holds empty strings for the member and admin fields, so display code
             * should treat "" and null alike.
             */
            private String lg_member_id;
            private String lg_member_name;
            private String lg_admin_name;
            /**
             * Free text such as "order_pay" in the sample; no set of allowed values is enforced
             * here.
             */
            private String lg_type;
            /**
             * Signed decimal text: the sample holds "-489.60", the negative of the line's
             * goods_pay_price 489.60, so parsing must keep the leading minus.
             */
            private String lg_av_amount;
            /**
             * Decimal text like "0.00"; nothing in this class relates it to lg_av_amount.
             */
            private String lg_freeze_amount;
            /**
             * Kept as a string of digits, e.g. "1525586971", so it must be parsed to a number
             * before any arithmetic.
             */
            private String lg_add_time;
            /**
             * Free text that may hold non-ASCII characters, as the sample shows; the order number
             * inside it is not split out into a field of its own.
             */
            private String lg_desc;
            /**
             * Empty in the sample, so parsing code must cope with "" as well as null.
             */
            private String apply_time;
            private String lg_info;
            /**
             * Not in the inner sample above, so it stays null unless setLg_status is called; the
             * top sample's apply_amount and pd_cash_id keys have no matching field in this class.
             */
            private String lg_status;

            public String getLg_id() {
                return lg_id;
            }

            public String getLg_member_id() {
                return lg_member_id;
            }

            public String getLg_member_name() {
                return lg_member_name;
            }

            public String getLg_admin_name() {
                return lg_admin_name;
            }

            public String getLg_type() {
                return lg_type;
            }

            public String getLg_av_amount() {
                return lg_av_amount;
            }

            public String getLg_freeze_amount() {
                return lg_freeze_amount;
            }

            public String getLg_add_time() {
                return lg_add_time;
            }

            public String getLg_desc() {
                return lg_desc;
            }

            public String getApply_time() {
                return apply_time;
            }

            public String getLg_info() {
                return lg_info;
            }

            public String getLg_status() {
                return lg_status;
            }

            public void setLg_id(String lg_id) {
                this.lg_id = lg_id;
            }

            public void setLg_member_id(String lg_member_id) {
                this.lg_member_id = lg_member_id;
            }

            public void setLg_member_name(String lg_member_name) {
                this.lg_member_name = lg_member_name;
            }

            public void setLg_admin_name(String lg_admin_name) {
                this.lg_admin_name = lg_admin_name;
            }

            public void setLg_type(String lg_type) {
                this.lg_type = lg_type;
            }

            public void setLg_av_amount(String lg_av_amount) {
                this.lg_av_amount = lg_av_amount;
            }

            public void setLg_freeze_amount(String lg_freeze_amount) {
                this.lg_freeze_amount = lg_freeze_amount;
            }

            public void setLg_add_time(String lg_add_time) {
                this.lg_add_time = lg_add_time;
            }

            public void setLg_desc(String lg_desc) {
                this.lg_desc = lg_desc;
            }

            public void setApply_time(String apply_time) {
                this.apply_time = apply_time;
            }

            public void setLg_info(String lg_info) {
                this.lg_info = lg_info;
            }

            public void setLg_status(String lg_status) {
                this.lg_status = lg_status;
            }
        }

        /**
         * A different type from the top-level ExtendOrderGoodsBean in the same package: it lacks
         * goods_image_url, front_amount, goods_quality_name, state_desc, pay_sn, pay_amount and
         * diy_list, and the two are not interchangeable.
         */
        public static class ExtendOrderGoodsBean implements Serializable{
            /**
             * rec_id : 12396282
             * order_id : 66172140
             * goods_id : 2774933
             * promotions_id : 5412:0
             * goods_num : 1
             * goods_image : 2774933_22534071593435497.jpg
             * goods_pay_price : 489.60
             * store_id : 37593
             * buyer_id :
             * goods_type : 1
             * gc_id : 536
             * commis_rate : 15
             * coupon_price : 0.00
             * goods_price : 576.00
             * goods_quality : quality_good
             * goods_send_type : normal
             * goods_send_date_type : day
             * goods_name : 针织连衣裙/白色 M
             * commission_capping : 0.00
             * is_abroad : 0
             */

            private String rec_id;
            /**
             * Ids are held as text, so equals works for matching but numeric ordering needs
             * parsing; as strings "9" sorts after "66172140".
             */
            private String order_id;
            private String goods_id;
            /**
             * Must stay a String: the sample value "5412:0" contains a colon and cannot be parsed
             * as a single number.
             */
            private String promotions_id;
            /**
             * Quantity as text, "1" in the sample; Integer.parseInt throws on "" or null, so guard
             * before parsing.
             */
            private String goods_num;
            /**
             * A bare file name in the sample rather than a full location; turning it into a
             * loadable image is left to callers.
             */
            private String goods_image;
            /**
             * Decimal text; the sample shows 489.60 against goods_price 576.00 with coupon_price
             * 0.00, so this value is not simply goods_price minus coupon_price.
             */
            private String goods_pay_price;
            private String store_id;
            /**
             * Empty in the sample, like the member fields of LgDetailBean.
             */
            private String buyer_id;
            private String goods_type;
            private String gc_id;
            /**
             * Digits only in the sample, "15"; no unit or range is checked here.
             */
            private String commis_rate;
            private String coupon_price;
            private String goods_price;
            private String goods_quality;
            private String goods_send_type;
            private String goods_send_date_type;
            private String goods_name;
            /**
             * Decimal text, "0.00" in this sample, while the top-level ExtendOrderGoodsBean sample
             * shows it empty, so parsing must handle "".
             */
            private String commission_capping;
            /**
             * Flag kept as text ("0" in the sample); compare it as a string, not as a boolean.
             */
            private String is_abroad;

            public String getRec_id() {
                return rec_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getPromotions_id() {
                return promotions_id;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_pay_price() {
                return goods_pay_price;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getBuyer_id() {
                return buyer_id;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public String getGc_id() {
                return gc_id;
            }

            public String getCommis_rate() {
                return commis_rate;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_quality() {
                return goods_quality;
            }

            public String getGoods_send_type() {
                return goods_send_type;
            }

            public String getGoods_send_date_type() {
                return goods_send_date_type;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getCommission_capping() {
                return commission_capping;
            }

            public String getIs_abroad() {
                return is_abroad;
            }

            public void setRec_id(String rec_id) {
                this.rec_id = rec_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setPromotions_id(String promotions_id) {
                this.promotions_id = promotions_id;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public void setGoods_pay_price(String goods_pay_price) {
                this.goods_pay_price = goods_pay_price;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setBuyer_id(String buyer_id) {
                this.buyer_id = buyer_id;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public void setGc_id(String gc_id) {
                this.gc_id = gc_id;
            }

            public void setCommis_rate(String commis_rate) {
                this.commis_rate = commis_rate;
            }

            public void setCoupon_price(String coupon_price) {
                this.coupon_price = coupon_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setGoods_quality(String goods_quality) {
                this.goods_quality = goods_quality;
            }

            public void setGoods_send_type(String goods_send_type) {
                this.goods_send_type = goods_send_type;
            }

            public void setGoods_send_date_type(String goods_send_date_type) {
                this.goods_send_date_type = goods_send_date_type;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setCommission_capping(String commission_capping) {
                this.commission_capping = commission_capping;
            }

            public void setIs_abroad(String is_abroad) {
                this.is_abroad = is_abroad;
            }
        }
    }
}
