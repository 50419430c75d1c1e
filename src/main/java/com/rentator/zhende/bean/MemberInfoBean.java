/*
 * Holds one member's profile for the personal centre as private String fields, each read through a
 * getter and, for most of them, written through a setter. Amounts, counts, flags, ids and times
 * are all kept as text, and nothing is converted or checked on the way in or out. A new instance
 * has every field null, and each getter returns whatever was last stored, so callers must handle
 * null and parse text themselves before doing any arithmetic or comparison.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

/**
 * 个人中心个人信息
 *
 */
public class MemberInfoBean implements Serializable {


    private String add_store_coupon;
    /**
     * Balances arrive as text. To calculate with one, a caller parses it, for example new
     * BigDecimal("12.50"). Parsing null throws NullPointerException and parsing "" throws
     * NumberFormatException, so check the value first.
     */
    private String available_predeposit;
    private String available_rc_balance;
    /**
     * capping and commission_rate are text as well. A value such as "0.05" has to be parsed before
     * it can be used in a calculation, with the same null and empty checks as the balances.
     */
    private String capping;
    private String channel_id;
    private String client_type;
    private String commission_rate;
    /**
     * coupon_count is a count held as text. Integer.parseInt("3") gives 3, while parseInt of null
     * or "" throws NumberFormatException.
     */
    private String coupon_count;
    /**
     * Username and password for the Easemob chat account are stored as plain String fields, like
     * every other value in this class.
     */
    private String easemob_password;
    private String easemob_username;
    /**
     * Frozen amounts are stored apart from the available ones above. Nothing here adds or compares
     * the two, so any total must be computed by the caller.
     */
    private String freeze_predeposit;
    private String freeze_rc_balance;
    /**
     * has_* and is_* values are strings, not booleans. Test them by calling equals on a constant
     * with the field as the argument, so a null field yields false instead of a
     * NullPointerException.
     */
    private String has_pwd;
    private String inform_allow;
    private String invite_code;
    private String is_allowtalk;
    private String is_buy;
    private String is_cert;
    private String is_change_name;
    private String is_new_coupon;
    private String is_new_red_packet;
    private String is_set_pay_password;
    private String is_staging;
    /**
     * Area, city and province ids are separate fields, with member_areainfo stored beside them.
     * Setting one does not update the others, so whoever fills the record keeps them consistent.
     */
    private String member_areaid;
    private String member_areainfo;
    /**
     * member_avatar and member_avatar_url are independent fields. Changing one leaves the other as
     * it was, so a view must choose which one it reads.
     */
    private String member_avatar;
    private String member_avatar_url;
    /**
     * Birthday and the other time fields are plain text. No format is fixed here, so a caller must
     * know the format before parsing a value into a date.
     */
    private String member_birthday;
    private String member_cityid;
    private String member_email;
    private String member_email_bind;
    /**
     * Points and experience points are numbers held as text. For example, Integer.parseInt("120")
     * gives 120, and null or "" must be handled before parsing.
     */
    private String member_exppoints;
    private String member_group;
    private String member_id;
    private String member_judge_sell_rate;
    /**
     * Current and previous login ip and time are stored as separate pairs. No setter here copies
     * the current pair into the old one when a new login is stored.
     */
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
    private String member_privacy;
    private String member_provinceid;
    /**
     * QQ, Sina and WeChat account fields are independent of one another. Each stays null unless
     * its own setter, or whatever fills the object, supplies a value.
     */
    private String member_qq;
    private String member_qqinfo;
    private String member_qqopenid;
    private String member_quicklink;
    private String member_sex;
    private String member_sina_name;
    private String member_sinainfo;
    private String member_sinaopenid;
    private String member_snsvisitnum;
    private String member_state;
    private String member_time;
    private String member_truename;
    private String member_ww;
    private String member_wx_name;
    private String member_wxchid;
    /**
     * push_tags is a single string. Splitting it into separate tags is left to the caller.
     */
    private String push_tags;
    private String red_packet_use_total;
    private String renmai_can_use_time;
    /**
     * Store id, name and sign are kept on the member record as text. They are not linked to any
     * other bean here.
     */
    private String store_id;
    private String store_name;
    private String store_sign;
    private String tips;

    /**
     * Each getter returns the stored reference unchanged, and each setter overwrites it with no
     * check. A null or empty string is therefore accepted and is read back exactly as stored.
     */
    public String getAdd_store_coupon() {
        return add_store_coupon;
    }

    public void setAdd_store_coupon(String add_store_coupon) {
        this.add_store_coupon = add_store_coupon;
    }

    public String getAvailable_predeposit() {
        return available_predeposit;
    }

    public void setAvailable_predeposit(String available_predeposit) {
        this.available_predeposit = available_predeposit;
    }

    public String getAvailable_rc_balance() {
        return available_rc_balance;
    }

    public void setAvailable_rc_balance(String available_rc_balance) {
        this.available_rc_balance = available_rc_balance;
    }

    public String getCapping() {
        return capping;
    }

    public void setCapping(String capping) {
        this.capping = capping;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getEasemob_password() {
        return easemob_password;
    }

    public void setEasemob_password(String easemob_password) {
        this.easemob_password = easemob_password;
    }

    public String getEasemob_username() {
        return easemob_username;
    }

    public void setEasemob_username(String easemob_username) {
        this.easemob_username = easemob_username;
    }

    public String getFreeze_predeposit() {
        return freeze_predeposit;
    }

    public void setFreeze_predeposit(String freeze_predeposit) {
        this.freeze_predeposit = freeze_predeposit;
    }

    public String getFreeze_rc_balance() {
        return freeze_rc_balance;
    }

    public void setFreeze_rc_balance(String freeze_rc_balance) {
        this.freeze_rc_balance = freeze_rc_balance;
    }

    /**
     * has_pwd, is_new_coupon and is_staging are declared with only a getter. Code using this class
     * can read these three fields but cannot assign them through it.
     */
    public String getHas_pwd() {
        return has_pwd;
    }

    public String getInform_allow() {
        return inform_allow;
    }

    public void setInform_allow(String inform_allow) {
        this.inform_allow = inform_allow;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getIs_allowtalk() {
        return is_allowtalk;
    }

    public void setIs_allowtalk(String is_allowtalk) {
        this.is_allowtalk = is_allowtalk;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public String getIs_cert() {
        return is_cert;
    }

    public void setIs_cert(String is_cert) {
        this.is_cert = is_cert;
    }

    public String getIs_change_name() {
        return is_change_name;
    }

    public void setIs_change_name(String is_change_name) {
        this.is_change_name = is_change_name;
    }

    public String getIs_new_coupon() {
        return is_new_coupon;
    }

    public String getIs_new_red_packet() {
        return is_new_red_packet;
    }

    public void setIs_new_red_packet(String is_new_red_packet) {
        this.is_new_red_packet = is_new_red_packet;
    }

    public String getIs_set_pay_password() {
        return is_set_pay_password;
    }

    public void setIs_set_pay_password(String is_set_pay_password) {
        this.is_set_pay_password = is_set_pay_password;
    }

    public String getIs_staging() {
        return is_staging;
    }

    public String getMember_areaid() {
        return member_areaid;
    }

    public void setMember_areaid(String member_areaid) {
        this.member_areaid = member_areaid;
    }

    public String getMember_areainfo() {
        return member_areainfo;
    }

    public void setMember_areainfo(String member_areainfo) {
        this.member_areainfo = member_areainfo;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getMember_avatar_url() {
        return member_avatar_url;
    }

    public void setMember_avatar_url(String member_avatar_url) {
        this.member_avatar_url = member_avatar_url;
    }

    public String getMember_birthday() {
        return member_birthday;
    }

    public void setMember_birthday(String member_birthday) {
        this.member_birthday = member_birthday;
    }

    public String getMember_cityid() {
        return member_cityid;
    }

    public void setMember_cityid(String member_cityid) {
        this.member_cityid = member_cityid;
    }

    public String getMember_email() {
        return member_email;
    }

    public void setMember_email(String member_email) {
        this.member_email = member_email;
    }

    public String getMember_email_bind() {
        return member_email_bind;
    }

    public void setMember_email_bind(String member_email_bind) {
        this.member_email_bind = member_email_bind;
    }

    public String getMember_exppoints() {
        return member_exppoints;
    }

    public void setMember_exppoints(String member_exppoints) {
        this.member_exppoints = member_exppoints;
    }

    public String getMember_group() {
        return member_group;
    }

    public void setMember_group(String member_group) {
        this.member_group = member_group;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_judge_sell_rate() {
        return member_judge_sell_rate;
    }

    public void setMember_judge_sell_rate(String member_judge_sell_rate) {
        this.member_judge_sell_rate = member_judge_sell_rate;
    }

    public String getMember_login_ip() {
        return member_login_ip;
    }

    public void setMember_login_ip(String member_login_ip) {
        this.member_login_ip = member_login_ip;
    }

    public String getMember_login_num() {
        return member_login_num;
    }

    public void setMember_login_num(String member_login_num) {
        this.member_login_num = member_login_num;
    }

    public String getMember_login_time() {
        return member_login_time;
    }

    public void setMember_login_time(String member_login_time) {
        this.member_login_time = member_login_time;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public String getMember_mobile_bind() {
        return member_mobile_bind;
    }

    public void setMember_mobile_bind(String member_mobile_bind) {
        this.member_mobile_bind = member_mobile_bind;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_old_login_ip() {
        return member_old_login_ip;
    }

    public void setMember_old_login_ip(String member_old_login_ip) {
        this.member_old_login_ip = member_old_login_ip;
    }

    public String getMember_old_login_time() {
        return member_old_login_time;
    }

    public void setMember_old_login_time(String member_old_login_time) {
        this.member_old_login_time = member_old_login_time;
    }

    public String getMember_points() {
        return member_points;
    }

    public void setMember_points(String member_points) {
        this.member_points = member_points;
    }

    public String getMember_privacy() {
        return member_privacy;
    }

    public void setMember_privacy(String member_privacy) {
        this.member_privacy = member_privacy;
    }

    /**
     * This getter returns the province id typed as Object. A caller needs a cast or a toString()
     * call to use it as text, and toString() on a null value throws.
     */
    public Object getMember_provinceid() {
        return member_provinceid;
    }

    public void setMember_provinceid(String member_provinceid) {
        this.member_provinceid = member_provinceid;
    }

    public String getMember_qq() {
        return member_qq;
    }

    public void setMember_qq(String member_qq) {
        this.member_qq = member_qq;
    }

    public String getMember_qqinfo() {
        return member_qqinfo;
    }

    public void setMember_qqinfo(String member_qqinfo) {
        this.member_qqinfo = member_qqinfo;
    }

    public String getMember_qqopenid() {
        return member_qqopenid;
    }

    public void setMember_qqopenid(String member_qqopenid) {
        this.member_qqopenid = member_qqopenid;
    }

    public String getMember_quicklink() {
        return member_quicklink;
    }

    public void setMember_quicklink(String member_quicklink) {
        this.member_quicklink = member_quicklink;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_sina_name() {
        return member_sina_name;
    }

    public void setMember_sina_name(String member_sina_name) {
        this.member_sina_name = member_sina_name;
    }

    public String getMember_sinainfo() {
        return member_sinainfo;
    }

    public void setMember_sinainfo(String member_sinainfo) {
        this.member_sinainfo = member_sinainfo;
    }

    public String getMember_sinaopenid() {
        return member_sinaopenid;
    }

    public void setMember_sinaopenid(String member_sinaopenid) {
        this.member_sinaopenid = member_sinaopenid;
    }

    public String getMember_snsvisitnum() {
        return member_snsvisitnum;
    }

    public void setMember_snsvisitnum(String member_snsvisitnum) {
        this.member_snsvisitnum = member_snsvisitnum;
    }

    public String getMember_state() {
        return member_state;
    }

    public void setMember_state(String member_state) {
        this.member_state = member_state;
    }

    public String getMember_time() {
        return member_time;
    }

    public void setMember_time(String member_time) {
        this.member_time = member_time;
    }

    public String getMember_truename() {
        return member_truename;
    }

    public void setMember_truename(String member_truename) {
        this.member_truename = member_truename;
    }

    public String getMember_ww() {
        return member_ww;
    }

    public void setMember_ww(String member_ww) {
        this.member_ww = member_ww;
    }

    public String getMember_wx_name() {
        return member_wx_name;
    }

    public void setMember_wx_name(String member_wx_name) {
        this.member_wx_name = member_wx_name;
    }

    public String getMember_wxchid() {
        return member_wxchid;
    }

    public void setMember_wxchid(String member_wxchid) {
        this.member_wxchid = member_wxchid;
    }

    public String getPush_tags() {
        return push_tags;
    }

    public void setPush_tags(String push_tags) {
        this.push_tags = push_tags;
    }

    public String getRed_packet_use_total() {
        return red_packet_use_total;
    }

    public void setRed_packet_use_total(String red_packet_use_total) {
        this.red_packet_use_total = red_packet_use_total;
    }

    public String getRenmai_can_use_time() {
        return renmai_can_use_time;
    }

    public void setRenmai_can_use_time(String renmai_can_use_time) {
        this.renmai_can_use_time = renmai_can_use_time;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_sign() {
        return store_sign;
    }

    public void setStore_sign(String store_sign) {
        this.store_sign = store_sign;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
