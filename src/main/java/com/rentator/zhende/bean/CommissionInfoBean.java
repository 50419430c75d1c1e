/*
 * Holds a three-level data tree. CommissionInfoBean keeps an int code and a DatasBean, DatasBean
 * keeps one MemberInfoBean, and MemberInfoBean keeps a flat set of member values that are all
 * Strings except the int is_staging. Values go in through the public setters and come out through
 * the matching getters. No method validates, converts, copies or computes anything. To reach a
 * member value you walk getDatas() and then getMember_info(), and either link may be null because
 * neither nested object is created by default.
 */
package com.rentator.zhende.bean;

/**
 * Top of the tree. A new instance has code 0 and datas null until the setters run, so code alone
 * does not show whether the object was ever filled.
 */
public class CommissionInfoBean {

	/**
	 * Plain int with no range check, so any value passed to setCode is kept as it is, negative
	 * values included.
	 */
	private int code;
	/**
	 * Stored by reference, so the DatasBean passed to setDatas is the same object that getDatas
	 * later returns.
	 */
	private DatasBean datas;

	/**
	 * Returns whatever setCode last stored, or 0 on an instance where it was never called.
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Returns the held reference itself, so changes made through the result show up in this bean.
	 * It is null when setDatas was never called or was called with null.
	 */
	public DatasBean getDatas() {
		return datas;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Replaces the whole nested object. Passing null drops the member data, and a later
	 * getDatas().getMember_info() then throws NullPointerException.
	 */
	public void setDatas(DatasBean datas) {
		this.datas = datas;
	}

	/**
	 * Static nested class, so it can be created without an outer CommissionInfoBean and keeps no
	 * link to one.
	 */
	public static class DatasBean {

		/**
		 * The only content at this level; it starts null, just like datas in the outer class.
		 */
		private MemberInfoBean member_info;

		/**
		 * Returns null until setMember_info is called with a non-null value.
		 */
		public MemberInfoBean getMember_info() {
			return member_info;
		}

		/**
		 * Works like setDatas: the caller's MemberInfoBean object is stored, not a copy, so later
		 * changes to it are visible here.
		 */
		public void setMember_info(MemberInfoBean member_info) {
			this.member_info = member_info;
		}

		/**
		 * Flat record of member values. Every field starts null except is_staging, which starts at
		 * 0, so an is_staging that was never set looks the same as one set to 0.
		 */
		public static class MemberInfoBean {

			/**
			 * Held as text, like the other numeric-looking fields such as commission_rate and
			 * member_points. Nothing here parses it, so callers must convert it and handle null or
			 * non-numeric text themselves.
			 */
			private String available_predeposit;
			private String callback_aisi;
			private String capping;
			private String client_type;
			private String commission_desc;
			private String commission_rate;
			private String commsission_help;
			private String easemob_password;
			private String easemob_username;
			private String has_pwd;
			private String huanxin_result;
			private String idfa;
			private String inform_allow;
			private String invite_code;
			private String is_allowtalk;
			private String is_buy;
			/**
			 * The only non-String field. As a primitive it can never be null, and it reads 0 until
			 * it is set.
			 */
			private int is_staging;
			private String member_avatar;
			private String member_birthday;
			private String member_email;
			private String member_email_bind;
			private String member_exppoints;
			private String member_group;
			/**
			 * Kept as text, so comparing ids compares strings: under String.compareTo, "10" sorts
			 * before "9". The same applies to parent_id and store_id.
			 */
			private String member_id;
			private String member_judge_sell_rate;
			private String member_login_ip;
			private String member_login_num;
			private String member_login_time;
			private String member_mobile;
			private String member_mobile_bind;
			private String member_name;
			private String member_nickname;
			private String member_old_login_ip;
			private String member_old_login_time;
			private String member_points;
			private String member_qqinfo;
			private String member_qqopenid;
			private String member_sex;
			private String member_sina_name;
			private String member_sinainfo;
			private String member_sinaopenid;
			private String member_snsvisitnum;
			private String member_state;
			private String member_time;
			private String member_truename;
			private String member_wx_name;
			private String member_wxchid;
			private String parent_id;
			private String pd_pay_password;
			private String push_tags;
			private String send_register_coupon;
			private String source_channel;
			private String store_id;

			/**
			 * Getters return the stored String reference directly. Strings are immutable, so
			 * callers cannot change this bean through a returned value, only through the setters.
			 */
			public String getAvailable_predeposit() {
				return available_predeposit;
			}

			public String getCallback_aisi() {
				return callback_aisi;
			}

			public String getCapping() {
				return capping;
			}

			public String getClient_type() {
				return client_type;
			}

			public String getCommission_desc() {
				return commission_desc;
			}

			public String getCommission_rate() {
				return commission_rate;
			}

			public String getCommsission_help() {
				return commsission_help;
			}

			public String getEasemob_password() {
				return easemob_password;
			}

			public String getEasemob_username() {
				return easemob_username;
			}

			public String getHas_pwd() {
				return has_pwd;
			}

			public String getHuanxin_result() {
				return huanxin_result;
			}

			public String getIdfa() {
				return idfa;
			}

			public String getInform_allow() {
				return inform_allow;
			}

			public String getInvite_code() {
				return invite_code;
			}

			public String getIs_allowtalk() {
				return is_allowtalk;
			}

			public String getIs_buy() {
				return is_buy;
			}

			/**
			 * Returns 0 when the field was never set, whereas the String getters return null in
			 * that case.
			 */
			public int getIs_staging() {
				return is_staging;
			}

			public String getMember_avatar() {
				return member_avatar;
			}

			public String getMember_birthday() {
				return member_birthday;
			}

			public String getMember_email() {
				return member_email;
			}

			public String getMember_email_bind() {
				return member_email_bind;
			}

			public String getMember_exppoints() {
				return member_exppoints;
			}

			public String getMember_group() {
				return member_group;
			}

			public String getMember_id() {
				return member_id;
			}

			public String getMember_judge_sell_rate() {
				return member_judge_sell_rate;
			}

			public String getMember_login_ip() {
				return member_login_ip;
			}

			public String getMember_login_num() {
				return member_login_num;
			}

			public String getMember_login_time() {
				return member_login_time;
			}

			public String getMember_mobile() {
				return member_mobile;
			}

			public String getMember_mobile_bind() {
				return member_mobile_bind;
			}

			public String getMember_name() {
				return member_name;
			}

			public String getMember_nickname() {
				return member_nickname;
			}

			public String getMember_old_login_ip() {
				return member_old_login_ip;
			}

			public String getMember_old_login_time() {
				return member_old_login_time;
			}

			public String getMember_points() {
				return member_points;
			}

			public String getMember_qqinfo() {
				return member_qqinfo;
			}

			public String getMember_qqopenid() {
				return member_qqopenid;
			}

			public String getMember_sex() {
				return member_sex;
			}

			public String getMember_sina_name() {
				return member_sina_name;
			}

			public String getMember_sinainfo() {
				return member_sinainfo;
			}

			public String getMember_sinaopenid() {
				return member_sinaopenid;
			}

			public String getMember_snsvisitnum() {
				return member_snsvisitnum;
			}

			public String getMember_state() {
				return member_state;
			}

			public String getMember_time() {
				return member_time;
			}

			public String getMember_truename() {
				return member_truename;
			}

			public String getMember_wx_name() {
				return member_wx_name;
			}

			public String getMember_wxchid() {
				return member_wxchid;
			}

			public String getParent_id() {
				return parent_id;
			}

			public String getPd_pay_password() {
				return pd_pay_password;
			}

			public String getPush_tags() {
				return push_tags;
			}

			public String getSend_register_coupon() {
				return send_register_coupon;
			}

			public String getSource_channel() {
				return source_channel;
			}

			public String getStore_id() {
				return store_id;
			}

			/**
			 * Setters store their argument unchanged, including null or empty text. None of them
			 * trims, checks format or rejects a value.
			 */
			public void setAvailable_predeposit(String available_predeposit) {
				this.available_predeposit = available_predeposit;
			}

			public void setCallback_aisi(String callback_aisi) {
				this.callback_aisi = callback_aisi;
			}

			public void setCapping(String capping) {
				this.capping = capping;
			}

			public void setClient_type(String client_type) {
				this.client_type = client_type;
			}

			public void setCommission_desc(String commission_desc) {
				this.commission_desc = commission_desc;
			}

			public void setCommission_rate(String commission_rate) {
				this.commission_rate = commission_rate;
			}

			public void setCommsission_help(String commsission_help) {
				this.commsission_help = commsission_help;
			}

			public void setEasemob_password(String easemob_password) {
				this.easemob_password = easemob_password;
			}

			public void setEasemob_username(String easemob_username) {
				this.easemob_username = easemob_username;
			}

			public void setHas_pwd(String has_pwd) {
				this.has_pwd = has_pwd;
			}

			public void setHuanxin_result(String huanxin_result) {
				this.huanxin_result = huanxin_result;
			}

			public void setIdfa(String idfa) {
				this.idfa = idfa;
			}

			public void setInform_allow(String inform_allow) {
				this.inform_allow = inform_allow;
			}

			public void setInvite_code(String invite_code) {
				this.invite_code = invite_code;
			}

			public void setIs_allowtalk(String is_allowtalk) {
				this.is_allowtalk = is_allowtalk;
			}

			public void setIs_buy(String is_buy) {
				this.is_buy = is_buy;
			}

			/**
			 * Takes an int, so a value that arrives as text must be converted before this call,
			 * unlike every other setter in this class.
			 */
			public void setIs_staging(int is_staging) {
				this.is_staging = is_staging;
			}

			public void setMember_avatar(String member_avatar) {
				this.member_avatar = member_avatar;
			}

			public void setMember_birthday(String member_birthday) {
				this.member_birthday = member_birthday;
			}

			public void setMember_email(String member_email) {
				this.member_email = member_email;
			}

			public void setMember_email_bind(String member_email_bind) {
				this.member_email_bind = member_email_bind;
			}

			public void setMember_exppoints(String member_exppoints) {
				this.member_exppoints = member_exppoints;
			}

			public void setMember_group(String member_group) {
				this.member_group = member_group;
			}

			public void setMember_id(String member_id) {
				this.member_id = member_id;
			}

			public void setMember_judge_sell_rate(String member_judge_sell_rate) {
				this.member_judge_sell_rate = member_judge_sell_rate;
			}

			public void setMember_login_ip(String member_login_ip) {
				this.member_login_ip = member_login_ip;
			}

			public void setMember_login_num(String member_login_num) {
				this.member_login_num = member_login_num;
			}

			public void setMember_login_time(String member_login_time) {
				this.member_login_time = member_login_time;
			}

			public void setMember_mobile(String member_mobile) {
				this.member_mobile = member_mobile;
			}

			public void setMember_mobile_bind(String member_mobile_bind) {
				this.member_mobile_bind = member_mobile_bind;
			}

			public void setMember_name(String member_name) {
				this.member_name = member_name;
			}

			public void setMember_nickname(String member_nickname) {
				this.member_nickname = member_nickname;
			}

			public void setMember_old_login_ip(String member_old_login_ip) {
				this.member_old_login_ip = member_old_login_ip;
			}

			public void setMember_old_login_time(String member_old_login_time) {
				this.member_old_login_time = member_old_login_time;
			}

			public void setMember_points(String member_points) {
				this.member_points = member_points;
			}

			public void setMember_qqinfo(String member_qqinfo) {
				this.member_qqinfo = member_qqinfo;
			}

			public void setMember_qqopenid(String member_qqopenid) {
				this.member_qqopenid = member_qqopenid;
			}

			public void setMember_sex(String member_sex) {
				this.member_sex = member_sex;
			}

			public void setMember_sina_name(String member_sina_name) {
				this.member_sina_name = member_sina_name;
			}

			public void setMember_sinainfo(String member_sinainfo) {
				this.member_sinainfo = member_sinainfo;
			}

			public void setMember_sinaopenid(String member_sinaopenid) {
				this.member_sinaopenid = member_sinaopenid;
			}

			public void setMember_snsvisitnum(String member_snsvisitnum) {
				this.member_snsvisitnum = member_snsvisitnum;
			}

			public void setMember_state(String member_state) {
				this.member_state = member_state;
			}

			public void setMember_time(String member_time) {
				this.member_time = member_time;
			}

			public void setMember_truename(String member_truename) {
				this.member_truename = member_truename;
			}

			public void setMember_wx_name(String member_wx_name) {
				this.member_wx_name = member_wx_name;
			}

			public void setMember_wxchid(String member_wxchid) {
				this.member_wxchid = member_wxchid;
			}

			public void setParent_id(String parent_id) {
				this.parent_id = parent_id;
			}

			public void setPd_pay_password(String pd_pay_password) {
				this.pd_pay_password = pd_pay_password;
			}

			public void setPush_tags(String push_tags) {
				this.push_tags = push_tags;
			}

			public void setSend_register_coupon(String send_register_coupon) {
				this.send_register_coupon = send_register_coupon;
			}

			public void setSource_channel(String source_channel) {
				this.source_channel = source_channel;
			}

			/**
			 * As with every setter here, a second call simply overwrites the first value, and no
			 * earlier value is kept.
			 */
			public void setStore_id(String store_id) {
				this.store_id = store_id;
			}
		}
	}
}
