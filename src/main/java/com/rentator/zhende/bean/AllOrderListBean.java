/*
 * Holds one order as flat fields plus nested parts: an order_list of OrderListBean, an
 * extend_order_goods list, address and phone fields in BuyerInfoBean, and store and avatar fields
 * in UserMemberInfoBean. Almost every value is kept as a String, so amounts, times and state codes
 * are text that callers must parse. Unset String and object fields read null. The if_ flags are
 * booleans that read false until set, except if_cancel, which is text. No method checks or derives
 * anything: each setter stores its argument and each getter returns that same reference, so lists
 * and nested objects stay shared with whoever supplied them.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表订单对象的javaBean
 */

public class AllOrderListBean  implements Serializable{

	private String buyer_email;

	private String store_name;

	/**
	 * Times here and in update_time, payment_time, done_time, settlement_time and finnshed_time
	 * are text in whatever form was supplied. Nothing parses them or checks their order, so a
	 * payment_time earlier than add_time is accepted as is.
	 */
	private String add_time;

	private String shipping_company;

	private String valid_time;

	private String buyer_del;

	private String order_id;

	private String payment_code;

	private String order_sn;

	/**
	 * is_jiesuan and is_settlement are two separate text fields with their own accessors; setting
	 * one leaves the other unchanged, so readers must pick which one to read.
	 */
	private String is_jiesuan;

	private String pay_rand_trade_no;

	private String order_from;
	private String identify_state;
	/**
	 * Amounts such as this one, refund_amount, front_amount, rcb_amount, pay_amount, pd_amount and
	 * order_amount are plain text. Nothing here adds them up or checks that they agree, so any sum
	 * must be worked out after parsing each value, and a null must be handled before parsing.
	 */
	private String residue_amount;
	private String payment_name;
	private String update_time;
	/**
	 * lock_state is text and independent of the boolean if_lock; setIf_lock does not touch it, and
	 * setLock_state does not touch if_lock.
	 */
	private String lock_state;
	private String pay_type;
	private String refund_amount;
	private String front_amount;
	private String is_settlement;
	private String rcb_amount;
	private String pay_amount;
	/**
	 * Typed as ArrayList rather than List, so setOrder_list accepts only ArrayList instances,
	 * whereas extend_order_goods takes any List.
	 */
	private ArrayList<OrderListBean> order_list;
	private String is_return;
	private String store_del;
	private String coupon_price;
	private String begin_identify;
	private String renmai_order_id;
	private String order_amount;
	/**
	 * The only int among the order fields: it reads 0 until set, while the String fields read
	 * null, so a stored 0 cannot be told apart from a value never supplied.
	 */
	private int orider_type;
	private String is_comb_pay;
	private String buyer_name;
	/**
	 * delete_state, buyer_del, store_del and the boolean if_delete are four separate fields, and
	 * none is derived from the others.
	 */
	private String delete_state;
	private String renmai_is_accept;
	private String store_id;
	/**
	 * 	物流单号
	 */
	private String shipping_code;
	private String certificate_img;
	private String buyer_id;
	/**
	 * shipping_fee 运费
	 */
	private String shipping_fee;
	/**
	 * No relation among goods_amount, shipping_fee, coupon_price and order_amount is computed or
	 * enforced here; each holds exactly the text it was given.
	 */
	private String goods_amount;
	private String is_balance;

	private String done_time;
	private String pd_amount;
	private String renmai_cancel_reason;
	private String payment_time;
	private String settlement_time;
	private String pay_sn;
	private String evaluation_state;

	private String state_desc;
	private String bank_card_name;
	private String refund_state;
	private String bank_card_no;
	private String order_note;

	/**
	 * is_alert 是否显示弹窗
	 */
	private String is_alert;

	/**
	 * shipping_code_1 and shipping_fee_1 form a second pair beside shipping_code and shipping_fee;
	 * nothing copies or reconciles values between the two pairs.
	 */
	private String shipping_code_1;
	private String shipping_fee_1;

	private String delay_time;
	private String finnshed_time;
	private String fee_type;
	private String is_visit;
	private String pay_trade_no;
	/**
	 * This field and out_payment_code, shipping_id_1 and bank_owner are typed Object, so each
	 * holds whatever value was supplied, whether text, number or null. Callers must check the
	 * runtime type before casting.
	 */
	private Object shipping_id;
	private Object out_payment_code;
	private Object shipping_id_1;

	/**
	 * bank_owner is an Object while member_bank_owner is a String; they are separate fields and
	 * neither is filled from the other.
	 */
	private Object bank_owner;
	private String member_bank_no;
	private String member_bank_owner;
	private String member_bank_name;
	private String member_bank_mobile;

	/**
	 * order_state and state_desc are independent, and changing one does not update the other, so
	 * text taken from state_desc can disagree with order_state if only one is set.
	 */
	private String order_state;
	private List<ExtendOrderGoodsBean> extend_order_goods;
	private BuyerInfoBean buyer_info;
	/**
	 * Unlike the other if_ flags this one is a String, so it reads null rather than false when
	 * unset and has to be compared as text.
	 */
	private String if_cancel;
	/**
	 * This and the following boolean flags up to if_complain default to false, so data that never
	 * sets them leaves each one false.
	 */
	private boolean if_receive;
	private boolean if_lock;
	private boolean if_deliver;
	private boolean if_evaluation;
	private boolean if_delete;
	private boolean if_restore;
	private boolean if_drop;
	private boolean if_refund_cancel;
	private boolean if_complain;
	/**
	 * Holds a UserMemberInfoBean; because that type is an inner class, the object stored here may
	 * belong to a different enclosing order than this one.
	 */
	private UserMemberInfoBean member_info;
 /**
  * A non-static inner class: creating one needs an enclosing AllOrderListBean (written order.new
  * UserMemberInfoBean()), and each instance keeps a hidden reference to that order, so Java
  * serialization of this object also writes the order. Its fields are public with getters only, so
  * they are filled by writing the fields directly.
  */
 public class UserMemberInfoBean implements Serializable{
	 	/**
	 	 * store_id and store_name here are separate from the outer fields of the same names, and
	 	 * nothing keeps them in step.
	 	 */
	 	public String store_id;
	 	public String store_name;
		public String easemob_username;
		public String member_avatar_url;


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

	public String getBegin_identify() {
		return begin_identify;
	}
	public String getPayment_code() {
		return payment_code;
	}
	public String getBuyer_email() {
		return buyer_email;
	}
	/**
	 * Boolean accessors use the is prefix, so JavaBean-style property lookup sees this as the
	 * property if_lock, with getter isIf_lock and setter setIf_lock.
	 */
	public  boolean isIf_lock() {
		return if_lock;
	}
public void setIf_lock(boolean if_lock){
		this.if_lock=if_lock;
}

	public String getIf_cancel() {
		return if_cancel;
	}

	public boolean isIf_receive() {
		return if_receive;
	}

	public boolean isIf_deliver() {
		return if_deliver;
	}

	public boolean isIf_evaluation() {
		return if_evaluation;
	}

	public boolean isIf_delete() {
		return if_delete;
	}

	public boolean isIf_restore() {
		return if_restore;
	}

	public boolean isIf_drop() {
		return if_drop;
	}

	public boolean isIf_refund_cancel() {
		return if_refund_cancel;
	}

	public boolean isIf_complain() {
		return if_complain;
	}


	public void setBuyer_email(String buyer_email) {
		this.buyer_email = buyer_email;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getShipping_company() {
		return shipping_company;
	}

	public void setShipping_company(String shipping_company) {
		this.shipping_company = shipping_company;
	}

	public String getValid_time() {
		return valid_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public String getBuyer_del() {
		return buyer_del;
	}

	public void setBuyer_del(String buyer_del) {
		this.buyer_del = buyer_del;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getIs_jiesuan() {
		return is_jiesuan;
	}

	public void setIs_jiesuan(String is_jiesuan) {
		this.is_jiesuan = is_jiesuan;
	}

	public String getPay_rand_trade_no() {
		return pay_rand_trade_no;
	}

	public void setPay_rand_trade_no(String pay_rand_trade_no) {
		this.pay_rand_trade_no = pay_rand_trade_no;
	}

	public String getOrder_from() {
		return order_from;
	}

	public void setOrder_from(String order_from) {
		this.order_from = order_from;
	}

	public String getIdentify_state() {
		return identify_state;
	}

	public void setIdentify_state(String identify_state) {
		this.identify_state = identify_state;
	}

	public String getResidue_amount() {
		return residue_amount;
	}

	public void setResidue_amount(String residue_amount) {
		this.residue_amount = residue_amount;
	}

	public String getPayment_name() {
		return payment_name;
	}

	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getLock_state() {
		return lock_state;
	}

	public void setLock_state(String lock_state) {
		this.lock_state = lock_state;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getRefund_amount() {
		return refund_amount;
	}

	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}

	public String getFront_amount() {
		return front_amount;
	}

	public void setFront_amount(String front_amount) {
		this.front_amount = front_amount;
	}

	public String getIs_settlement() {
		return is_settlement;
	}

	public void setIs_settlement(String is_settlement) {
		this.is_settlement = is_settlement;
	}

	public String getRcb_amount() {
		return rcb_amount;
	}

	public void setRcb_amount(String rcb_amount) {
		this.rcb_amount = rcb_amount;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getIs_return() {
		return is_return;
	}

	public void setIs_return(String is_return) {
		this.is_return = is_return;
	}

	public String getStore_del() {
		return store_del;
	}

	public void setStore_del(String store_del) {
		this.store_del = store_del;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public void setBegin_identify(String begin_identify) {
		this.begin_identify = begin_identify;
	}

	public String getRenmai_order_id() {
		return renmai_order_id;
	}

	public void setRenmai_order_id(String renmai_order_id) {
		this.renmai_order_id = renmai_order_id;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public int getOrider_type() {
		return orider_type;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this order.
	 */
	public ArrayList<OrderListBean> getOrder_list() {
		return order_list;
	}

	/**
	 * Keeps the caller's list reference, so later edits the caller makes to that list show through
	 * getOrder_list.
	 */
	public void setOrder_list(ArrayList<OrderListBean> order_list) {
		this.order_list = order_list;
	}

	public void setOrider_type(int orider_type) {
		this.orider_type = orider_type;
	}


	public String getPay_sn() {
		return pay_sn;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public String getIs_comb_pay() {
		return is_comb_pay;
	}

	public void setIs_comb_pay(String is_comb_pay) {
		this.is_comb_pay = is_comb_pay;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public String getDelete_state() {
		return delete_state;
	}

	public void setDelete_state(String delete_state) {
		this.delete_state = delete_state;
	}

	public String getRenmai_is_accept() {
		return renmai_is_accept;
	}

	public void setRenmai_is_accept(String renmai_is_accept) {
		this.renmai_is_accept = renmai_is_accept;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getShipping_code() {
		return shipping_code;
	}

	public void setShipping_code(String shipping_code) {
		this.shipping_code = shipping_code;
	}

	public String getCertificate_img() {
		return certificate_img;
	}

	public void setCertificate_img(String certificate_img) {
		this.certificate_img = certificate_img;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getIs_balance() {
		return is_balance;
	}

	public void setIs_balance(String is_balance) {
		this.is_balance = is_balance;
	}

	public String getDone_time() {
		return done_time;
	}

	public void setDone_time(String done_time) {
		this.done_time = done_time;
	}

	public String getPd_amount() {
		return pd_amount;
	}

	public void setPd_amount(String pd_amount) {
		this.pd_amount = pd_amount;
	}

	public String getRenmai_cancel_reason() {
		return renmai_cancel_reason;
	}

	public void setRenmai_cancel_reason(String renmai_cancel_reason) {
		this.renmai_cancel_reason = renmai_cancel_reason;
	}

	public String getPayment_time() {
		return payment_time;
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public String getSettlement_time() {
		return settlement_time;
	}

	public void setSettlement_time(String settlement_time) {
		this.settlement_time = settlement_time;
	}

	public String getEvaluation_state() {
		return evaluation_state;
	}

	public void setEvaluation_state(String evaluation_state) {
		this.evaluation_state = evaluation_state;
	}

	public String getState_desc() {
		return state_desc;
	}

	public void setState_desc(String state_desc) {
		this.state_desc = state_desc;
	}

	public String getBank_card_name() {
		return bank_card_name;
	}

	public void setBank_card_name(String bank_card_name) {
		this.bank_card_name = bank_card_name;
	}

	public String getRefund_state() {
		return refund_state;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	public String getBank_card_no() {
		return bank_card_no;
	}

	public void setBank_card_no(String bank_card_no) {
		this.bank_card_no = bank_card_no;
	}

	public String getOrder_note() {
		return order_note;
	}

	public void setOrder_note(String order_note) {
		this.order_note = order_note;
	}

	public String getIs_alert() {
		return is_alert;
	}

	public void setIs_alert(String is_alert) {
		this.is_alert = is_alert;
	}

	public String getShipping_code_1() {
		return shipping_code_1;
	}

	public void setShipping_code_1(String shipping_code_1) {
		this.shipping_code_1 = shipping_code_1;
	}

	public String getShipping_fee_1() {
		return shipping_fee_1;
	}

	public void setShipping_fee_1(String shipping_fee_1) {
		this.shipping_fee_1 = shipping_fee_1;
	}

	public String getDelay_time() {
		return delay_time;
	}

	public void setDelay_time(String delay_time) {
		this.delay_time = delay_time;
	}

	public String getFinnshed_time() {
		return finnshed_time;
	}

	public void setFinnshed_time(String finnshed_time) {
		this.finnshed_time = finnshed_time;
	}

	public String getFee_type() {
		return fee_type;
	}

	public void setFee_type(String fee_type) {
		this.fee_type = fee_type;
	}

	public String getIs_visit() {
		return is_visit;
	}

	public void setIs_visit(String is_visit) {
		this.is_visit = is_visit;
	}

	public String getPay_trade_no() {
		return pay_trade_no;
	}

	public void setPay_trade_no(String pay_trade_no) {
		this.pay_trade_no = pay_trade_no;
	}

	/**
	 * Returns the raw Object as stored; any cast is the caller's job and fails if the stored type
	 * differs from the expected one.
	 */
	public Object getShipping_id() {
		return shipping_id;
	}

	public void setShipping_id(Object shipping_id) {
		this.shipping_id = shipping_id;
	}

	public Object getOut_payment_code() {
		return out_payment_code;
	}

	public void setOut_payment_code(Object out_payment_code) {
		this.out_payment_code = out_payment_code;
	}

	public Object getShipping_id_1() {
		return shipping_id_1;
	}

	public void setShipping_id_1(Object shipping_id_1) {
		this.shipping_id_1 = shipping_id_1;
	}

	public Object getBank_owner() {
		return bank_owner;
	}

	public void setBank_owner(Object bank_owner) {
		this.bank_owner = bank_owner;
	}

	public String getMember_bank_no() {
		return member_bank_no;
	}

	public void setMember_bank_no(String member_bank_no) {
		this.member_bank_no = member_bank_no;
	}

	public String getMember_bank_owner() {
		return member_bank_owner;
	}

	public void setMember_bank_owner(String member_bank_owner) {
		this.member_bank_owner = member_bank_owner;
	}

	public String getMember_bank_name() {
		return member_bank_name;
	}

	public void setMember_bank_name(String member_bank_name) {
		this.member_bank_name = member_bank_name;
	}

	public String getMember_bank_mobile() {
		return member_bank_mobile;
	}

	public void setMember_bank_mobile(String member_bank_mobile) {
		this.member_bank_mobile = member_bank_mobile;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	/**
	 * Returns the stored list itself, or null if setExtend_order_goods was never called.
	 */
	public List<ExtendOrderGoodsBean> getExtend_order_goods() {
		return extend_order_goods;
	}

	public void setExtend_order_goods(List<ExtendOrderGoodsBean> extend_order_goods) {
		this.extend_order_goods = extend_order_goods;
	}

	/**
	 * Returns null until setBuyer_info is called, so reading nested address fields through it
	 * needs a null check first.
	 */
	public BuyerInfoBean getBuyer_info() {
		return buyer_info;
	}

	public void setBuyer_info(BuyerInfoBean buyer_info) {
		this.buyer_info = buyer_info;
	}

	public void setIf_cancel(String if_cancel) {
		this.if_cancel = if_cancel;
	}

	public void setIf_receive(boolean if_receive) {
		this.if_receive = if_receive;
	}

	public void setIf_deliver(boolean if_deliver) {
		this.if_deliver = if_deliver;
	}

	public void setIf_evaluation(boolean if_evaluation) {
		this.if_evaluation = if_evaluation;
	}

	public void setIf_delete(boolean if_delete) {
		this.if_delete = if_delete;
	}

	public void setIf_restore(boolean if_restore) {
		this.if_restore = if_restore;
	}

	public void setIf_drop(boolean if_drop) {
		this.if_drop = if_drop;
	}

	public void setIf_refund_cancel(boolean if_refund_cancel) {
		this.if_refund_cancel = if_refund_cancel;
	}

	public void setIf_complain(boolean if_complain) {
		this.if_complain = if_complain;
	}

	/**
	 * Returns whatever setMember_info last stored, or null.
	 */
	public UserMemberInfoBean getMember_info() {
		return member_info;
	}

	public void setMember_info(UserMemberInfoBean member_info) {
		this.member_info = member_info;
	}


	/**
	 * Static nested, unlike UserMemberInfoBean, so it is created without an order instance and
	 * holds no reference to one; it implements Serializable on its own. All seven fields are text
	 * with a plain getter and setter each.
	 */
	public static class BuyerInfoBean  implements Serializable{

		/**
		 * address, area and street are stored apart, and nothing here joins them into one line, so
		 * callers build any full address themselves.
		 */
		private String address;
		private String area;
		/**
		 * mob_phone, phone and tel_phone are three separate numbers; nothing here picks one or
		 * falls back from one to another when a field is null.
		 */
		private String mob_phone;
		private String phone;
		private String reciver_name;
		private String street;
		private String tel_phone;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getMob_phone() {
			return mob_phone;
		}

		public void setMob_phone(String mob_phone) {
			this.mob_phone = mob_phone;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getReciver_name() {
			return reciver_name;
		}

		public void setReciver_name(String reciver_name) {
			this.reciver_name = reciver_name;
		}

		public String getStreet() {
			return street;
		}

		public void setStreet(String street) {
			this.street = street;
		}

		public String getTel_phone() {
			return tel_phone;
		}

		public void setTel_phone(String tel_phone) {
			this.tel_phone = tel_phone;
		}
	}
}
