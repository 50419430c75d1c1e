/*
 * Holds one order's record as a plain serializable bean: each private field is read through a get
 * or is accessor and written through a matching set accessor, with no checks, conversion or
 * copying in between. Amounts, times, codes and most states are kept as text, while nine if_ flags
 * are primitive booleans that read false until set. Three nested types carry further data:
 * BuyerInfoBean holds address and phone text, UserMemberInfoBean and StoreInfoBean hold store and
 * avatar text. The last two are inner classes, so each of their instances is tied to an enclosing
 * OrderListBean.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so the nested bean types, the elements of
 * extend_order_goods and whatever is stored in the Object-typed fields must all be serializable.
 * If any of them is not, writing an instance throws NotSerializableException.
 */
public class OrderListBean implements Serializable {

    /**
     * Times such as this one, payment_time and update_time are stored as received text; nothing
     * here parses, compares or orders them.
     */
    private String add_time;

    private String buyer_email;

    private String buyer_name;

    /**
     * Text state, separate from the boolean if_evaluation; neither is derived from the other in
     * this class.
     */
    private String evaluation_state;

    /**
     * Typed as the inner UserMemberInfoBean, which has public fields and getters but no setters.
     */
    private UserMemberInfoBean member_info;

    /**
     * Amounts such as this one, order_amount, pay_amount and refund_amount are Strings, so a
     * caller doing arithmetic must parse them itself and handle null or non-numeric text before
     * using the value.
     */
    private String goods_amount;

    /**
     * Primitive boolean flags like this one read false when never set, so an unset flag and a flag
     * set to false look the same to a caller.
     */
    private boolean if_drop;

    private boolean if_restore;

    private boolean if_delete;

    private boolean if_complain;

    /**
     * store_del, buyer_del and delete_state are text fields separate from the boolean if_delete;
     * setting one leaves the others unchanged.
     */
    private String store_del;

    /**
     * The is_ fields are text, unlike the if_ booleans, so they are read through get accessors
     * such as getIs_settlement rather than is accessors.
     */
    private String is_settlement;

    private String identify_state;

    private String shipping_code;

    private String begin_identify;

    private String payment_code;

    /**
     * coupon_price, store_coupon_price and red_packets_price are held as text like the other
     * amounts; nothing here sums or subtracts them.
     */
    private String coupon_price;

    private String lock_state;

    /**
     * Unlike the boolean if_ flags, this one is a String, so it is read through getIf_cancel and
     * set with text, not through an is accessor.
     */
    private String if_cancel;

    private String delete_state;

    private String buyer_id;

    /**
     * order_state and state_desc are stored independently; changing one through its setter does
     * not update the other.
     */
    private String order_state;

    private String state_desc;

    /**
     * A boolean, while refund_state is text; the two are kept apart and never derived from each
     * other.
     */
    private boolean if_refund_cancel;

    /**
     * pay_sn, pay_trade_no and pay_rand_trade_no are three independent text fields with their own
     * accessors.
     */
    private String pay_sn;

    private String fee_type;

    private String order_amount;

    private String order_id;

    /**
     * Typed as Object, so it accepts a value of any type; a caller must check the runtime type
     * before casting what the getter returns.
     */
    private Object bank_owner;

    /**
     * The _1 fields (shipping_fee_1, shipping_code_1, shipping_id_1) are separate from their
     * unsuffixed counterparts; no accessor for one reads or writes the other.
     */
    private String shipping_fee_1;

    private String valid_time;

    private String is_visit;

    /**
     * Object-typed like bank_owner, so the getter's result needs a type check before any cast.
     */
    private Object out_payment_code;

    private String order_sn;

    private String refund_amount;

    private String buyer_del;

    private String is_alert;

    /**
     * Holds the very list passed to the setter and hands the same reference back from the getter,
     * so edits made through either side show in the other. Null until set.
     */
    private List<ExtendOrderGoodsBean> extend_order_goods;

    private String shipping_code_1;

    /**
     * Object-typed like bank_owner, so the getter's result needs a type check before any cast.
     */
    private Object shipping_id;

    private String front_amount;

    private String certificate_img;

    private String is_return;

    private String residue_amount;

    private String payment_name;

    private boolean if_deliver;

    /**
     * The accessor names repeat this field's spelling, so renaming it means renaming
     * getFinnshed_time and setFinnshed_time with it.
     */
    private String finnshed_time;

    private String store_coupon_price;

    private String payment_time;

    private String update_time;

    /**
     * Object-typed like shipping_id, and independent of it.
     */
    private Object shipping_id_1;

    private boolean if_evaluation;

    private String is_balance;

    private String bank_card_no;
    private String pay_rand_trade_no;

    private String refund_state;

    private String order_from;

    private String bank_card_name;

    private String red_packets_price;

    private String shipping_fee;

    private String settlement_time;

    private String is_comb_pay;

    private String delay_time;

    /**
     * Its type is a static nested class, so a BuyerInfoBean can be created without an
     * OrderListBean instance, unlike member_info and store_info.
     */
    private BuyerInfoBean buyer_info;

    private String renmai_order_id;

    private String pay_type;

    private String renmai_is_accept;

    private String shipping_company;

    private String pay_amount;


    private String order_note;

    private String pd_amount;

    private String rcb_amount;   //平台充值卡支付金额

    /**
     * Read and written through getStoreInfo and setStoreInfo, whose names drop the underscore form
     * that every other field's accessors use.
     */
    private StoreInfoBean store_info;


    private String store_id;

    private String store_name;

    private String is_jiesuan;

    /**
     * The four member_bank_ fields are separate from bank_card_name, bank_card_no and bank_owner;
     * no accessor copies values between the two groups.
     */
    private String member_bank_mobile;

    private String member_bank_owner;

    private String member_bank_no;

    private String renmai_cancel_reason;
    private String pay_trade_no;

    private String done_time;

    private String member_bank_name;

    private boolean if_lock;

    private boolean if_receive;

    /**
     * Getters return the stored value as is, null for any reference field never set; no default is
     * filled in.
     */
    public String getAdd_time() {
        return add_time;
    }

    public String getBank_card_name() {
        return bank_card_name;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public Object getBank_owner() {
        return bank_owner;
    }

    public String getBegin_identify() {
        return begin_identify;
    }

    public String getBuyer_del() {
        return buyer_del;
    }

    public String getBuyer_email() {
        return buyer_email;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public BuyerInfoBean getBuyer_info() {
        return buyer_info;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getCertificate_img() {
        return certificate_img;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public String getDelete_state() {
        return delete_state;
    }

    public String getDone_time() {
        return done_time;
    }

    public String getEvaluation_state() {
        return evaluation_state;
    }

    public List<ExtendOrderGoodsBean> getExtend_order_goods() {
        return extend_order_goods;
    }

    public String getFee_type() {
        return fee_type;
    }

    public String getFinnshed_time() {
        return finnshed_time;
    }

    public String getFront_amount() {
        return front_amount;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getIdentify_state() {
        return identify_state;
    }

    public String getIf_cancel() {
        return if_cancel;
    }

    public String getIs_alert() {
        return is_alert;
    }

    public String getIs_balance() {
        return is_balance;
    }

    public String getIs_comb_pay() {
        return is_comb_pay;
    }

    public String getIs_jiesuan() {
        return is_jiesuan;
    }

    public String getIs_return() {
        return is_return;
    }

    public String getIs_settlement() {
        return is_settlement;
    }

    public String getIs_visit() {
        return is_visit;
    }

    public String getLock_state() {
        return lock_state;
    }

    public String getMember_bank_mobile() {
        return member_bank_mobile;
    }

    public String getMember_bank_name() {
        return member_bank_name;
    }

    public String getMember_bank_no() {
        return member_bank_no;
    }

    public String getMember_bank_owner() {
        return member_bank_owner;
    }

    public UserMemberInfoBean getMember_info() {
        return member_info;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_from() {
        return order_from;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_note() {
        return order_note;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public Object getOut_payment_code() {
        return out_payment_code;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getPay_rand_trade_no() {
        return pay_rand_trade_no;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public String getPay_trade_no() {
        return pay_trade_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public String getPd_amount() {
        return pd_amount;
    }

    public String getRcb_amount() {
        return rcb_amount;
    }

    public String getRed_packets_price() {
        return red_packets_price;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public String getRenmai_cancel_reason() {
        return renmai_cancel_reason;
    }

    public String getRenmai_is_accept() {
        return renmai_is_accept;
    }

    public String getRenmai_order_id() {
        return renmai_order_id;
    }

    public String getResidue_amount() {
        return residue_amount;
    }

    public String getSettlement_time() {
        return settlement_time;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public String getShipping_code_1() {
        return shipping_code_1;
    }

    public String getShipping_company() {
        return shipping_company;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getShipping_fee_1() {
        return shipping_fee_1;
    }

    public Object getShipping_id() {
        return shipping_id;
    }

    public Object getShipping_id_1() {
        return shipping_id_1;
    }

    public String getState_desc() {
        return state_desc;
    }

    public StoreInfoBean getStoreInfo() {
        return store_info;
    }

    public String getStore_coupon_price() {
        return store_coupon_price;
    }

    public String getStore_del() {
        return store_del;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getValid_time() {
        return valid_time;
    }

    /**
     * is accessors exist only for the primitive boolean flags; the text flag if_cancel is read
     * through getIf_cancel instead.
     */
    public boolean isIf_complain() {
        return if_complain;
    }

    public boolean isIf_delete() {
        return if_delete;
    }

    public boolean isIf_deliver() {
        return if_deliver;
    }

    public boolean isIf_drop() {
        return if_drop;
    }

    public boolean isIf_evaluation() {
        return if_evaluation;
    }

    public boolean isIf_lock() {
        return if_lock;
    }

    public boolean isIf_receive() {
        return if_receive;
    }

    public boolean isIf_refund_cancel() {
        return if_refund_cancel;
    }

    public boolean isIf_restore() {
        return if_restore;
    }

    /**
     * Setters assign the argument unchanged and accept null or any text, with no validation,
     * trimming or format check.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setBank_card_name(String bank_card_name) {
        this.bank_card_name = bank_card_name;
    }

    public void setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
    }

    public void setBank_owner(Object bank_owner) {
        this.bank_owner = bank_owner;
    }

    public void setBegin_identify(String begin_identify) {
        this.begin_identify = begin_identify;
    }

    public void setBuyer_del(String buyer_del) {
        this.buyer_del = buyer_del;
    }

    public void setBuyer_email(String buyer_email) {
        this.buyer_email = buyer_email;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public void setBuyer_info(BuyerInfoBean buyer_info) {
        this.buyer_info = buyer_info;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public void setCertificate_img(String certificate_img) {
        this.certificate_img = certificate_img;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public void setDelete_state(String delete_state) {
        this.delete_state = delete_state;
    }

    public void setDone_time(String done_time) {
        this.done_time = done_time;
    }

    public void setEvaluation_state(String evaluation_state) {
        this.evaluation_state = evaluation_state;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are seen through
     * getExtend_order_goods.
     */
    public void setExtend_order_goods(List<ExtendOrderGoodsBean> extend_order_goods) {
        this.extend_order_goods = extend_order_goods;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public void setFinnshed_time(String finnshed_time) {
        this.finnshed_time = finnshed_time;
    }

    public void setFront_amount(String front_amount) {
        this.front_amount = front_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public void setIdentify_state(String identify_state) {
        this.identify_state = identify_state;
    }

    /**
     * Takes a String, unlike the neighbouring boolean setters, so a boolean value must be turned
     * into text before it is passed.
     */
    public void setIf_cancel(String if_cancel) {
        this.if_cancel = if_cancel;
    }

    public void setIf_complain(boolean if_complain) {
        this.if_complain = if_complain;
    }

    public void setIf_delete(boolean if_delete) {
        this.if_delete = if_delete;
    }

    public void setIf_deliver(boolean if_deliver) {
        this.if_deliver = if_deliver;
    }

    public void setIf_drop(boolean if_drop) {
        this.if_drop = if_drop;
    }

    public void setIf_evaluation(boolean if_evaluation) {
        this.if_evaluation = if_evaluation;
    }

    public void setIf_lock(boolean if_lock) {
        this.if_lock = if_lock;
    }

    public void setIf_receive(boolean if_receive) {
        this.if_receive = if_receive;
    }

    public void setIf_refund_cancel(boolean if_refund_cancel) {
        this.if_refund_cancel = if_refund_cancel;
    }

    public void setIf_restore(boolean if_restore) {
        this.if_restore = if_restore;
    }

    public void setIs_alert(String is_alert) {
        this.is_alert = is_alert;
    }

    public void setIs_balance(String is_balance) {
        this.is_balance = is_balance;
    }

    public void setIs_comb_pay(String is_comb_pay) {
        this.is_comb_pay = is_comb_pay;
    }

    public void setIs_jiesuan(String is_jiesuan) {
        this.is_jiesuan = is_jiesuan;
    }

    public void setIs_return(String is_return) {
        this.is_return = is_return;
    }

    public void setIs_settlement(String is_settlement) {
        this.is_settlement = is_settlement;
    }

    public void setIs_visit(String is_visit) {
        this.is_visit = is_visit;
    }

    public void setLock_state(String lock_state) {
        this.lock_state = lock_state;
    }

    public void setMember_bank_mobile(String member_bank_mobile) {
        this.member_bank_mobile = member_bank_mobile;
    }

    public void setMember_bank_name(String member_bank_name) {
        this.member_bank_name = member_bank_name;
    }

    public void setMember_bank_no(String member_bank_no) {
        this.member_bank_no = member_bank_no;
    }

    public void setMember_bank_owner(String member_bank_owner) {
        this.member_bank_owner = member_bank_owner;
    }

    public void setMember_info(UserMemberInfoBean member_info) {
        this.member_info = member_info;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrder_from(String order_from) {
        this.order_from = order_from;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setOut_payment_code(Object out_payment_code) {
        this.out_payment_code = out_payment_code;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setPay_rand_trade_no(String pay_rand_trade_no) {
        this.pay_rand_trade_no = pay_rand_trade_no;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public void setPay_trade_no(String pay_trade_no) {
        this.pay_trade_no = pay_trade_no;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public void setPd_amount(String pd_amount) {
        this.pd_amount = pd_amount;
    }

    public void setRcb_amount(String rcb_amount) {
        this.rcb_amount = rcb_amount;
    }

    public void setRed_packets_price(String red_packets_price) {
        this.red_packets_price = red_packets_price;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    public void setRenmai_cancel_reason(String renmai_cancel_reason) {
        this.renmai_cancel_reason = renmai_cancel_reason;
    }

    public void setRenmai_is_accept(String renmai_is_accept) {
        this.renmai_is_accept = renmai_is_accept;
    }

    public void setRenmai_order_id(String renmai_order_id) {
        this.renmai_order_id = renmai_order_id;
    }

    public void setResidue_amount(String residue_amount) {
        this.residue_amount = residue_amount;
    }

    public void setSettlement_time(String settlement_time) {
        this.settlement_time = settlement_time;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public void setShipping_code_1(String shipping_code_1) {
        this.shipping_code_1 = shipping_code_1;
    }

    public void setShipping_company(String shipping_company) {
        this.shipping_company = shipping_company;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public void setShipping_fee_1(String shipping_fee_1) {
        this.shipping_fee_1 = shipping_fee_1;
    }

    public void setShipping_id(Object shipping_id) {
        this.shipping_id = shipping_id;
    }

    public void setShipping_id_1(Object shipping_id_1) {
        this.shipping_id_1 = shipping_id_1;
    }

    public void setState_desc(String state_desc) {
        this.state_desc = state_desc;
    }

    public void setStoreInfo(StoreInfoBean store_info) {
        this.store_info = store_info;
    }

    public void setStore_coupon_price(String store_coupon_price) {
        this.store_coupon_price = store_coupon_price;
    }

    public void setStore_del(String store_del) {
        this.store_del = store_del;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    /**
     * Static nested, so it holds no reference to an OrderListBean and can be built on its own; all
     * seven of its fields are text with plain getters and setters.
     */
    public static class BuyerInfoBean implements Serializable {

        private String address;
        private String area;
        /**
         * mob_phone, phone and tel_phone are three independent fields; none falls back to another
         * when it is null or empty.
         */
        private String mob_phone;
        private String phone;
        /**
         * Its accessor pair repeats this spelling as getReciver_name and setReciver_name.
         */
        private String reciver_name;
        private String street;
        private String tel_phone;

        public String getAddress() {
            return address;
        }

        public String getArea() {
            return area;
        }

        public String getMob_phone() {
            return mob_phone;
        }

        public String getPhone() {
            return phone;
        }

        public String getReciver_name() {
            return reciver_name;
        }

        public String getStreet() {
            return street;
        }

        public String getTel_phone() {
            return tel_phone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setMob_phone(String mob_phone) {
            this.mob_phone = mob_phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReciver_name(String reciver_name) {
            this.reciver_name = reciver_name;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setTel_phone(String tel_phone) {
            this.tel_phone = tel_phone;
        }
    }

    /**
     * Inner (non-static) class: creating one with new needs an enclosing OrderListBean instance,
     * and serializing it also writes that enclosing instance. Its fields are public and it has no
     * setters, so code outside the class changes values by writing the fields directly.
     */
    public class UserMemberInfoBean implements Serializable {
        /**
         * This store_name and the store_id below are separate from OrderListBean's own store_name
         * and store_id fields; nothing keeps the two sets equal.
         */
        public String store_name;


        public String store_id;


        public String member_avatar_url;


        public String easemob_username;


        /**
         * Getters just read the public fields, so a direct write to a field is seen by the next
         * get call.
         */
        public String getEasemob_username() {
            return easemob_username;
        }

        public String getMember_avatar_url() {
            return member_avatar_url;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }
    }

    /**
     * Also an inner class, so like UserMemberInfoBean it is bound to an enclosing OrderListBean
     * instance. It has getters for all four fields, but store_id is read through getStore_id while
     * no method here assigns it.
     */
    public class StoreInfoBean implements Serializable {
        private String store_id;
        private String store_name;
        /**
         * Held apart from member_info's easemob_username and member_avatar_url; nothing copies
         * values between the two beans.
         */
        private String store_easemob_username;
        private String store_member_avatar_url;


        public String getStore_id() {
            return store_id;
        }

        public String getStore_easemob_username() {
            return store_easemob_username;
        }

        public String getStore_member_avatar_url() {
            return store_member_avatar_url;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_easemob_username(String store_easemob_username) {
            this.store_easemob_username = store_easemob_username;
        }

        public void setStore_member_avatar_url(String store_member_avatar_url) {
            this.store_member_avatar_url = store_member_avatar_url;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }
    }
}
