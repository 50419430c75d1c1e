/*
 * Holds the nested data of a login reply as plain mutable objects: a LoginWxBean wraps one
 * DatasBean under datas, and that DatasBean wraps one MemberInfoBean under member_info, next to
 * its own key, is_new and username strings. Every leaf value is typed as String, including ones
 * that read like balances, counts, flags and times, so the caller has to parse them before any
 * arithmetic or comparison. No constructor sets anything, so each field stays null until its
 * setter runs or a mapper fills it. Readers should null-check each level before going deeper.
 * Field names keep their snake_case spelling, so a mapper that binds by field name needs those
 * exact spellings.
 */
package com.rentator.zhende.bean;

/**
 * Top of the chain; it carries no data of its own besides the single datas reference.
 */
public class LoginWxBean {

    /**
     * Null until set, and getDatas returns it unchanged, so callers reaching member data through
     * getDatas().getMember_info() must guard each step against null.
     */
    private DatasBean datas;

    /**
     * Returns the stored reference itself, so changes made through the returned object show up in
     * this bean too.
     */
    public DatasBean getDatas() {
        return datas;
    }

    /**
     * Replaces the whole nested object at once; passing null drops every value reachable from this
     * bean.
     */
    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Declared static, so it can be created without an outer LoginWxBean instance, which lets code
     * or a mapper build it on its own.
     */
    public static class DatasBean {

        /**
         * Kept as text rather than a boolean, so a test must compare against the exact string the
         * data carries with equals; null and empty strings are not handled here.
         */
        private String is_new;
        /**
         * Stored as given with no checking; an empty or null value passes through the getter
         * unchanged.
         */
        private String key;
        /**
         * Holds the profile fields and is null unless set; nothing in this class keeps it in step
         * with username.
         */
        private MemberInfoBean member_info;
        private String username;

        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public MemberInfoBean getMember_info() {
            return member_info;
        }

        public void setMember_info(MemberInfoBean member_info) {
            this.member_info = member_info;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Flat record of per-member values, all Strings with no validation, defaults or links
         * between them; this class never cross-checks fields such as member_id and store_id
         * against each other.
         */
        public static class MemberInfoBean {

            /**
             * Amount-like fields such as this one and the freeze_ ones below are text, so adding
             * 10.50 and 2.25 means parsing each value, for example with BigDecimal, since joining
             * the strings would give 10.502.25.
             */
            private String available_predeposit;
            private String available_rc_balance;
            private String callback_aisi;
            private String easemob_password;
            private String easemob_username;
            private String freeze_predeposit;
            private String freeze_rc_balance;
            private String huanxin_result;
            private String idfa;
            private String inform_allow;
            private String invite_code;
            /**
             * Flags such as is_allowtalk, is_buy and is_change_name are strings, so their meaning
             * depends on the exact text in the data and they must be compared with equals, not ==.
             */
            private String is_allowtalk;
            private String is_buy;
            private String is_change_name;
            private String member_avatar_url;
            private String member_email;
            private String member_email_bind;
            /**
             * Counters like member_exppoints, member_login_num, member_points and
             * member_snsvisitnum are text as well; Integer.parseInt throws NumberFormatException
             * on null or non-numeric input, so callers that parse them need to handle that.
             */
            private String member_exppoints;
            /**
             * Kept as a String, so leading zeros and very large values survive unchanged where an
             * int could lose or overflow them.
             */
            private String member_id;
            private String member_judge_sell_rate;
            private String member_login_ip;
            private String member_login_num;
            /**
             * Time fields such as this one, member_old_login_time and member_time carry no format
             * or zone in this class; any conversion to a date is up to the reader.
             */
            private String member_login_time;
            private String member_mobile;
            private String member_mobile_bind;
            private String member_name;
            private String member_nickname;
            /**
             * The old_ login fields sit beside the current ones, but nothing here moves a value
             * from one to the other when new data arrives.
             */
            private String member_old_login_ip;
            private String member_old_login_time;
            private String member_points;
            private String member_qqinfo;
            private String member_qqopenid;
            private String member_sina_name;
            private String member_sinainfo;
            private String member_snsvisitnum;
            private String member_state;
            private String member_time;
            private String member_wx_name;
            private String member_wxchid;
            /**
             * Stored as one string; if it holds several tags, splitting them is left to the
             * caller.
             */
            private String push_tags;
            private String source_channel;
            /**
             * Like every field here, the store values stay null unless the data or a setter
             * supplies them.
             */
            private String store_id;
            private String store_name;
            private String store_sign;

            /**
             * Each getter below returns its field directly and each setter overwrites it with no
             * check, so the last write wins and null is accepted.
             */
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

            public String getCallback_aisi() {
                return callback_aisi;
            }

            public void setCallback_aisi(String callback_aisi) {
                this.callback_aisi = callback_aisi;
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

            public String getHuanxin_result() {
                return huanxin_result;
            }

            public void setHuanxin_result(String huanxin_result) {
                this.huanxin_result = huanxin_result;
            }

            public String getIdfa() {
                return idfa;
            }

            public void setIdfa(String idfa) {
                this.idfa = idfa;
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

            public String getIs_change_name() {
                return is_change_name;
            }

            public void setIs_change_name(String is_change_name) {
                this.is_change_name = is_change_name;
            }

            public String getMember_avatar_url() {
                return member_avatar_url;
            }

            public void setMember_avatar_url(String member_avatar_url) {
                this.member_avatar_url = member_avatar_url;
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

            /**
             * Returns null, not an empty string, when the field was never set, so code using it as
             * a key must check first.
             */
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

            /**
             * Returns the count as text; compare parsed numbers, because string order puts "10"
             * before "9".
             */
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

            /**
             * Overwrites the value without any format check, so any text, including an empty
             * string, is kept.
             */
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

            public String getSource_channel() {
                return source_channel;
            }

            public void setSource_channel(String source_channel) {
                this.source_channel = source_channel;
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

            /**
             * Last accessor pair of the bean; a new field needs its own getter and setter written
             * in the same pattern, since nothing here generates them.
             */
            public String getStore_sign() {
                return store_sign;
            }

            public void setStore_sign(String store_sign) {
                this.store_sign = store_sign;
            }
        }
    }
}
