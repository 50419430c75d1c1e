/*
 * Stand-in for the shop's backend server, which can't be had: the account endpoints of the
 * replacement backend (login and registration, profile, security, the "my" page, settings,
 * sharing).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.State.str;

/**
 * Members and what belongs to them.
 * <ul>
 * <li>"members": member_id, member_name, mobile, password, key (empty when logged out),
 * member_truename, member_avatar, member_sex ("0" unknown, "1" male, "2" female),
 * member_birthday (yyyy-MM-dd), member_email, available_predeposit, member_paypwd (the pay
 * password; empty: none set), store_id, is_change_name, easemob_username /
 * easemob_password (the chat account), invite_code, wxchid / wx_name, sinaopenid / sina_name,
 * channel_id, ali_no / ali_name (withdrawal account), member_login_num, member_time,
 * renmai_can_use_time (instalments refused until then, unix seconds; empty: not refused).</li>
 * <li>A member's shop is the "shops" record of the member's store_id (else the one whose
 * member_id is the member's): store_name (the name the member goes by), store_sign. A new
 * member gets one.</li>
 * <li>"sms_codes": the SMS codes sent {phone, type, code, add_time, used}; a code is good for
 * ten minutes and once.</li>
 * <li>"wx_users": the accounts the WeChat sign-in stand-in knows {code, unionid, openid,
 * nickname, headimgurl, username}: an authorisation code names one of them; username is the
 * account that an unbound one is to be bound to.</li>
 * <li>"predeposit_logs": balance records {lg_id, lg_member_id, lg_type, lg_av_amount,
 * lg_status, lg_add_time, apply_time, lg_info, lg_desc, order_id}.</li>
 * <li>"app_versions": {platform, version, remind_message, act_id}; the newest one is offered to
 * older apps, with its package served from the stand-in.</li>
 * <li>"feedbacks", "official_addresses", "store_complaints", "shares".</li>
 * </ul>
 */
final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_LIFETIME = 600;

    /** A 1x1 PNG: the picture the WeChat stand-in serves for accounts without their own. */
    private static final byte[] BLANK_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

    private AccountRoutes() {
    }

    static void register(ShopBackend b) {
        // login and registration
        b.route("v6_login&", AccountRoutes::passwordLogin);
        b.route("v6_login&index", AccountRoutes::passwordLogin);
        b.route("v5_login&", AccountRoutes::passwordLogin);
        b.route("v5_login&index", AccountRoutes::passwordLogin);
        b.route("v6_login&send_code", AccountRoutes::sendCode);
        b.route("v6_login&code_login", AccountRoutes::codeLogin);
        b.route("v5_login&wx_login", AccountRoutes::wxLogin);
        b.route("v5_login&wx_bind", c -> bindThirdParty(c, "wxchid", "wx_name"));
        b.route("v5_login&weibo_bind", c -> bindThirdParty(c, "sinaopenid", "sina_name"));
        b.route("v5_login&wx_register", c -> registerThirdParty(c, "wxchid", "wx_name"));
        b.route("v5_login&sina_register", c -> registerThirdParty(c, "sinaopenid", "sina_name"));
        b.route("connect&get_sms_captcha", AccountRoutes::smsCaptcha);
        b.route("connect&find_password", AccountRoutes::findPassword);
        b.route("index&update_channel", AccountRoutes::updateChannel);
        b.route("index&logout", AccountRoutes::logout);
        // member info and profile
        b.route("v3_member&", AccountRoutes::memberInfo);
        b.route("v3_member&index", AccountRoutes::memberInfo);
        b.route("v3_member&bind_mobile", AccountRoutes::bindMobile);
        b.route("member_index&editAvatar", AccountRoutes::editAvatar);
        b.route("member_index&editSex", c -> editField(c, "member_sex", "member_sex"));
        b.route("member_index&editBirthday", c -> editField(c, "member_birthday", "member_birthday"));
        b.route("member_index&editEmail", c -> editField(c, "member_email", "member_email"));
        b.route("member_index&editTruename", c -> editField(c, "member_truename", "member_truename"));
        b.route("v3_store&change_store_name", AccountRoutes::changeStoreName);
        b.route("v3_store&change_sign", AccountRoutes::changeSign);
        // security
        b.route("member_index&editPassword", AccountRoutes::editPassword);
        b.route("v3_member&set_pd_password", AccountRoutes::setPayPassword);
        b.route("v3_member&update_pd_password", AccountRoutes::updatePayPassword);
        b.route("member_account&modify_paypwd_step2", AccountRoutes::payPasswordCode);
        b.route("member_account&modify_paypwd_step3", AccountRoutes::payPasswordCheck);
        b.route("v3_member_cash&get_account_info", AccountRoutes::accountInfo);
        // my page
        b.route("member_order&index", AccountRoutes::orderCounts);
        b.route("member_fund&predepositlog", AccountRoutes::logList);
        b.route("member_fund&predepositlog_detail", AccountRoutes::logDetail);
        b.route("v3_shop&level", AccountRoutes::shopLevel);
        // settings
        b.route("v3_basic&android_version", AccountRoutes::androidVersion);
        b.route("member_feedback&feedback_add", AccountRoutes::feedbackAdd);
        b.route("v3_basic&official_address", AccountRoutes::officialAddress);
        b.route("store_order&order_send", AccountRoutes::orderSend);
        // sharing
        b.route("v2rent/rent/goods/share", AccountRoutes::leaseShare);
    }

    // ---- login and registration ------------------------------------------------------------------

    /**
     * act=v6_login (LoginFragment4) and act=v5_login (LoginAccountsActivity): username (mobile or
     * member name) and password. datas {key, username, member_info} (CodeLoginBean /
     * LoginSuccessBean).
     */
    static JsonElement passwordLogin(ShopBackend.Call c) {
        String username = c.param("username");
        String password = c.param("password");
        if (username.isEmpty()) {
            throw new ShopBackend.ApiError("请输入手机号");
        }
        if (password.isEmpty()) {
            throw new ShopBackend.ApiError("请输入密码");
        }
        JsonObject m = findAccount(c.state, username);
        if (m == null) {
            throw new ShopBackend.ApiError("账号不存在");
        }
        if (str(m, "password").isEmpty() || !password.equals(str(m, "password"))) {
            throw new ShopBackend.ApiError("密码错误");
        }
        return ShopBackend.shopOk(loginDatas(c.state, m, c.base, new JsonArray()));
    }

    /**
     * act=v6_login&amp;op=send_code: phone and type ("login", "register", "bind"). A new code is
     * kept in "sms_codes" (the text message the member reads). One code a minute per phone.
     */
    static JsonElement sendCode(ShopBackend.Call c) {
        String phone = c.param("phone");
        if (!isMobile(phone)) {
            throw new ShopBackend.ApiError("请填写正确的手机号");
        }
        String type = c.param("type", "login");
        if ("bind".equals(type)) {
            JsonObject owner = c.state.find("members", "mobile", phone);
            JsonObject me = c.member();
            if (owner != null && owner != me) {
                throw new ShopBackend.ApiError("该手机号已被其他账号绑定");
            }
        }
        issueCode(c.state, phone, type);
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=v6_login&amp;op=code_login (LoginFragment2, QuickRegisterActivityOne): phone and code. A
     * phone without an account registers one and gets the newcomer coupons (coupon_list).
     */
    static JsonElement codeLogin(ShopBackend.Call c) {
        String phone = c.param("phone");
        if (!isMobile(phone)) {
            throw new ShopBackend.ApiError("请填写正确的手机号");
        }
        useCode(c.state, phone, c.param("code"), "login", "register");
        JsonObject m = c.state.find("members", "mobile", phone);
        JsonArray coupons = new JsonArray();
        if (m == null) {
            m = newMember(c.state, phone, "", "用户" + phone.substring(phone.length() - 4));
            coupons = grantNewcomerCoupons(c.state, m);
        }
        setChannel(m, c.param("channel_id"));
        return ShopBackend.shopOk(loginDatas(c.state, m, c.base, coupons));
    }

    /**
     * act=v5_login&amp;op=wx_login: code from WeChat's authorisation. A WeChat account bound to a
     * member logs in (datas as a login); an unbound one answers its identity {unionid, openid,
     * nickname, headimgurl, username} so that the app binds it.
     */
    static JsonElement wxLogin(ShopBackend.Call c) {
        String code = c.param("code");
        JsonObject wx = code.isEmpty() ? null : c.state.find("wx_users", "code", code);
        if (wx == null) {
            throw new ShopBackend.ApiError("微信授权失败，请重试");
        }
        String unionid = str(wx, "unionid");
        JsonObject m = c.state.find("members", "wxchid", unionid);
        if (m != null) {
            setChannel(m, c.param("channel_id"));
            return ShopBackend.shopOk(loginDatas(c.state, m, c.base, new JsonArray()));
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("unionid", unionid);
        datas.addProperty("openid", str(wx, "openid"));
        datas.addProperty("nickname", str(wx, "nickname"));
        datas.addProperty("headimgurl", wxAvatar(c, wx));
        datas.addProperty("username", str(wx, "username"));
        return ShopBackend.shopOk(datas);
    }

    /**
     * act=v5_login&amp;op=wx_bind / weibo_bind (LoginAndBoundActivity): the third-party id and
     * name plus the account's username and password. Binds and logs in: datas {username, key,
     * member_info} (LoginAndBoundBean).
     */
    static JsonElement bindThirdParty(ShopBackend.Call c, String idField, String nameField) {
        String openId = c.param(idField);
        if (openId.isEmpty()) {
            throw new ShopBackend.ApiError("授权信息有误，请重新登录");
        }
        String username = c.param("username");
        if (username.isEmpty()) {
            throw new ShopBackend.ApiError("请输入账号");
        }
        JsonObject m = findAccount(c.state, username);
        if (m == null) {
            throw new ShopBackend.ApiError("账号不存在");
        }
        if (!c.param("password").equals(str(m, "password")) || str(m, "password").isEmpty()) {
            throw new ShopBackend.ApiError("密码错误");
        }
        JsonObject other = c.state.find("members", idField, openId);
        if (other != null && other != m) {
            throw new ShopBackend.ApiError("该账号已绑定其他会员");
        }
        m.addProperty(idField, openId);
        m.addProperty(nameField, c.param(nameField));
        if (str(m, "member_avatar").isEmpty() && c.param("member_avatar").startsWith("http")) {
            m.addProperty("member_avatar", c.param("member_avatar"));
        }
        return ShopBackend.shopOk(loginDatas(c.state, m, c.base, new JsonArray()));
    }

    /**
     * act=v5_login&amp;op=wx_register / sina_register (PerfectPersonageDataActivity): a new member
     * for the third-party account, with mobile and SMS code and the shop name chosen. datas
     * {key, member_info, coupon_list}.
     */
    static JsonElement registerThirdParty(ShopBackend.Call c, String idField, String nameField) {
        String openId = c.param(idField);
        if (openId.isEmpty()) {
            throw new ShopBackend.ApiError("授权信息有误，请重新登录");
        }
        if (c.state.find("members", idField, openId) != null) {
            throw new ShopBackend.ApiError("该账号已注册，请直接登录");
        }
        String mobile = c.param("mobile");
        if (!isMobile(mobile)) {
            throw new ShopBackend.ApiError("请填写正确的手机号");
        }
        if (c.state.find("members", "mobile", mobile) != null) {
            throw new ShopBackend.ApiError("该手机号已注册");
        }
        String storeName = c.param("store_name");
        if (storeName.isEmpty()) {
            throw new ShopBackend.ApiError("请输入店铺名称");
        }
        if (storeNameTaken(c.state, storeName, null)) {
            throw new ShopBackend.ApiError("店铺名称已存在");
        }
        useCode(c.state, mobile, c.param("code"), "bind", "register", "login");
        JsonObject m = newMember(c.state, mobile, "", storeName);
        m.addProperty(idField, openId);
        m.addProperty(nameField, c.param(nameField));
        JsonArray coupons = grantNewcomerCoupons(c.state, m);
        return ShopBackend.shopOk(loginDatas(c.state, m, c.base, coupons));
    }

    /** act=connect&amp;op=get_sms_captcha (FindPasswordActivityOne): phone of an account. */
    static JsonElement smsCaptcha(ShopBackend.Call c) {
        String phone = c.param("phone");
        if (!isMobile(phone)) {
            throw new ShopBackend.ApiError("请填写正确的手机号");
        }
        if (c.state.find("members", "mobile", phone) == null) {
            throw new ShopBackend.ApiError("该手机号未注册");
        }
        issueCode(c.state, phone, "find_password");
        JsonObject datas = new JsonObject();
        datas.addProperty("sms_time", String.valueOf(CODE_LIFETIME));
        return ShopBackend.shopOk(datas);
    }

    /** act=connect&amp;op=find_password: phone, captcha and the new password. */
    static JsonElement findPassword(ShopBackend.Call c) {
        String phone = c.param("phone");
        JsonObject m = c.state.find("members", "mobile", phone);
        if (m == null) {
            throw new ShopBackend.ApiError("该手机号未注册");
        }
        String password = c.param("password");
        if (password.length() < 6 || password.length() > 20) {
            throw new ShopBackend.ApiError("请设置6-20位新密码");
        }
        useCode(c.state, phone, c.param("captcha"), "find_password");
        m.addProperty("password", password);
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /** act=index&amp;op=update_channel: the push channel of the member's device. */
    static JsonElement updateChannel(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        setChannel(m, c.param("channel_id"));
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /** act=index&amp;op=logout: ends the member's session (the key stops working). */
    static JsonElement logout(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        m.addProperty("key", "");
        if (c.param("channel_id").equals(str(m, "channel_id"))) {
            m.addProperty("channel_id", "");
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    // ---- member info and profile -----------------------------------------------------------------

    /** act=v3_member (no op): datas {member_info} (UserInfoBean). */
    static JsonElement memberInfo(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        JsonObject datas = new JsonObject();
        datas.add("member_info", memberInfo(c.state, m, c.base));
        return ShopBackend.shopOk(datas);
    }

    /** act=v3_member&amp;op=bind_mobile (LoginFragment6): key, mobile and the SMS code. */
    static JsonElement bindMobile(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        String mobile = c.param("mobile");
        if (!isMobile(mobile)) {
            throw new ShopBackend.ApiError("请填写正确的手机号");
        }
        JsonObject owner = c.state.find("members", "mobile", mobile);
        if (owner != null && owner != m) {
            throw new ShopBackend.ApiError("该手机号已被其他账号绑定");
        }
        useCode(c.state, mobile, c.param("code"), "bind");
        m.addProperty("mobile", mobile);
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=member_index&amp;op=editAvatar: key and the picture (multipart member_avatar). datas is
     * the new avatar's URL, a string as the screens expect.
     */
    static JsonElement editAvatar(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        String url = c.param("member_avatar");
        if (url.isEmpty() || !url.contains("/uploads/")) {
            throw new ShopBackend.ApiError("请选择头像图片");
        }
        if (url.contains(",")) {
            url = url.substring(url.lastIndexOf(',') + 1);
        }
        m.addProperty("member_avatar", url);
        return ShopBackend.shopOk(new JsonPrimitive(url));
    }

    /** member_index&amp;op=editSex / editBirthday / editEmail / editTruename: one profile field. */
    static JsonElement editField(ShopBackend.Call c, String param, String field) {
        JsonObject m = c.requireMember();
        String v = c.param(param);
        switch (field) {
            case "member_sex":
                if (!v.equals("1") && !v.equals("2")) {
                    throw new ShopBackend.ApiError("请选择性别");
                }
                break;
            case "member_birthday":
                if (!v.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    throw new ShopBackend.ApiError("请选择正确的生日");
                }
                break;
            case "member_email":
                if (!v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new ShopBackend.ApiError("请输入正确的邮箱地址");
                }
                break;
            default:
                if (v.isEmpty()) {
                    throw new ShopBackend.ApiError("请输入真实姓名");
                }
                break;
        }
        m.addProperty(field, v);
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /** act=v3_store&amp;op=change_store_name: the member's shop name, changeable once. */
    static JsonElement changeStoreName(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        String name = c.param("store_name");
        if (name.isEmpty()) {
            throw new ShopBackend.ApiError("请输入用户名");
        }
        if (name.length() > 20) {
            throw new ShopBackend.ApiError("用户名不能超过20个字");
        }
        if ("1".equals(str(m, "is_change_name"))) {
            throw new ShopBackend.ApiError("用户名只能修改一次");
        }
        JsonObject shop = shopOf(c.state, m);
        if (storeNameTaken(c.state, name, shop)) {
            throw new ShopBackend.ApiError("该用户名已存在");
        }
        if (shop != null) {
            shop.addProperty("store_name", name);
        } else {
            m.addProperty("store_name", name);
        }
        m.addProperty("is_change_name", "1");
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /** act=v3_store&amp;op=change_sign: the shop's signature. */
    static JsonElement changeSign(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        String sign = c.param("sign");
        if (sign.length() > 50) {
            throw new ShopBackend.ApiError("个性签名不能超过50个字");
        }
        JsonObject shop = shopOf(c.state, m);
        if (shop != null) {
            shop.addProperty("store_sign", sign);
        } else {
            m.addProperty("store_sign", sign);
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    // ---- security --------------------------------------------------------------------------------

    /** act=member_index&amp;op=editPassword: password_old, password, password_confirm. */
    static JsonElement editPassword(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        if (!c.param("password_old").equals(str(m, "password"))) {
            throw new ShopBackend.ApiError("原密码不正确");
        }
        String password = c.param("password");
        if (password.length() < 6 || password.length() > 20) {
            throw new ShopBackend.ApiError("请输入6-20位新密码");
        }
        if (!password.equals(c.param("password_confirm"))) {
            throw new ShopBackend.ApiError("两次输入的密码不一致");
        }
        m.addProperty("password", password);
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=v3_member&amp;op=set_pd_password: a member without a pay password sets one; a member
     * with one may set a new one right after checking an SMS code (modify_paypwd_step3).
     */
    static JsonElement setPayPassword(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        boolean verified = State.toLong(str(m, "pd_verified_time"), 0) + CODE_LIFETIME >= State.now();
        if (!str(m, "member_paypwd").isEmpty() && !verified) {
            throw new ShopBackend.ApiError("您已设置过支付密码");
        }
        String password = c.param("pd_pay_password");
        checkPayPassword(password);
        if (!password.equals(c.param("pd_pay_password_confirm"))) {
            throw new ShopBackend.ApiError("两次密码不一致");
        }
        m.addProperty("member_paypwd", password);
        m.addProperty("pd_wrong_times", "0");
        m.addProperty("pd_verified_time", "");
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=v3_member&amp;op=update_pd_password in two steps: old_pd_pay_password answers
     * {pd_pay_hash}; pd_pay_hash with new_pd_pay_password sets the new one.
     */
    static JsonElement updatePayPassword(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        String current = str(m, "member_paypwd");
        if (current.isEmpty()) {
            throw new ShopBackend.ApiError("您还没有设置支付密码");
        }
        if (c.params.containsKey("old_pd_pay_password")) {
            if (!c.param("old_pd_pay_password").equals(current)) {
                throw new ShopBackend.ApiError("支付密码不正确");
            }
            String hash = randomHex(16);
            m.addProperty("pd_pay_hash", hash);
            JsonObject datas = new JsonObject();
            datas.addProperty("pd_pay_hash", hash);
            return ShopBackend.shopOk(datas);
        }
        String hash = c.param("pd_pay_hash");
        if (hash.isEmpty() || !hash.equals(str(m, "pd_pay_hash"))) {
            throw new ShopBackend.ApiError("请先验证原支付密码");
        }
        String password = c.param("new_pd_pay_password");
        checkPayPassword(password);
        m.addProperty("member_paypwd", password);
        m.addProperty("pd_wrong_times", "0");
        m.addProperty("pd_pay_hash", "");
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /** act=member_account&amp;op=modify_paypwd_step2: a code to the member's bound mobile. */
    static JsonElement payPasswordCode(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        String mobile = str(m, "mobile");
        if (mobile.isEmpty()) {
            throw new ShopBackend.ApiError("您还没有绑定手机号");
        }
        issueCode(c.state, mobile, "pay_password");
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /** act=member_account&amp;op=modify_paypwd_step3: auth_code; allows setting a new pay password. */
    static JsonElement payPasswordCheck(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        useCode(c.state, str(m, "mobile"), c.param("auth_code"), "pay_password");
        m.addProperty("pd_verified_time", String.valueOf(State.now()));
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /** act=v3_member_cash&amp;op=get_account_info (RealAccountActivity): GetAccountInfoBean. */
    static JsonElement accountInfo(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        JsonObject datas = new JsonObject();
        datas.addProperty("available_predeposit", money(str(m, "available_predeposit")));
        datas.addProperty("mobile", str(m, "mobile"));
        datas.addProperty("ali_no", str(m, "ali_no"));
        datas.addProperty("ali_name", str(m, "ali_name"));
        datas.addProperty("changed", str(m, "ali_no").isEmpty() ? "0" : "1");
        datas.addProperty("pay_password_wrong_time_5", "0");
        boolean cashedToday = false;
        long dayStart = State.now() - State.now() % 86400;
        for (JsonObject log : logsOf(c.state, str(m, "member_id"))) {
            cashedToday |= "cash_apply".equals(str(log, "lg_type"))
                    && State.toLong(str(log, "apply_time", str(log, "lg_add_time")), 0) >= dayStart;
        }
        datas.addProperty("is_cash_oneday", cashedToday ? "1" : "0");
        datas.addProperty("tips", cashTips());
        return ShopBackend.shopOk(datas);
    }

    // ---- my page ---------------------------------------------------------------------------------

    /**
     * act=member_order&amp;op=index: datas is the list of OrderNumBean {order_state, order_desc,
     * order_count (as buyer), seller_order_count (in the member's shop)} for the states 10 to 50.
     */
    static JsonElement orderCounts(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        String memberId = str(m, "member_id");
        JsonObject shop = shopOf(c.state, m);
        String storeId = str(shop, "store_id");
        String[][] states = {{"10", "待付款"}, {"20", "待发货"}, {"30", "待收货"}, {"40", "已完成"}, {"50", "退货/换货"}};
        JsonArray out = new JsonArray();
        for (String[] st : states) {
            int bought = 0;
            int sold = 0;
            for (JsonObject o : c.state.all("orders")) {
                if (!inState(o, st[0])) {
                    continue;
                }
                if (memberId.equals(str(o, "buyer_id"))) {
                    bought++;
                }
                if ((!storeId.isEmpty() && storeId.equals(str(o, "store_id"))) || memberId.equals(str(o, "seller_id"))) {
                    sold++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("order_state", st[0]);
            o.addProperty("order_desc", st[1]);
            o.addProperty("order_count", String.valueOf(bought));
            o.addProperty("seller_order_count", String.valueOf(sold));
            out.add(o);
        }
        return ShopBackend.shopOk(out);
    }

    /**
     * act=member_fund&amp;op=predepositlog (ExpenditureActivity): the member's balance records,
     * newest first, paged by curpage and page. datas {log_list} (ExpenditureBean).
     */
    static JsonElement logList(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        List<JsonObject> logs = logsOf(c.state, str(m, "member_id"));
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(logs, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonArray list = new JsonArray();
        for (JsonObject log : page.items) {
            list.add(logEntry(log));
        }
        JsonObject datas = new JsonObject();
        datas.add("log_list", list);
        return ShopBackend.shopPage(datas, page);
    }

    /**
     * act=member_fund&amp;op=predepositlog_detail: lg_id; datas {lg_detail, extend_order_goods}
     * (ExpenditureDetailBean), the goods being those of the record's order.
     */
    static JsonElement logDetail(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        JsonObject log = null;
        for (JsonObject l : logsOf(c.state, str(m, "member_id"))) {
            if (c.param("lg_id").equals(str(l, "lg_id"))) {
                log = l;
            }
        }
        if (log == null) {
            throw new ShopBackend.ApiError("记录不存在");
        }
        JsonObject detail = logEntry(log);
        detail.addProperty("lg_member_id", str(m, "member_id"));
        detail.addProperty("lg_member_name", str(m, "member_name"));
        detail.addProperty("lg_admin_name", "");
        detail.addProperty("lg_freeze_amount", money(str(log, "lg_freeze_amount", "0")));
        detail.addProperty("lg_desc", str(log, "lg_desc"));
        detail.addProperty("lg_info", str(log, "lg_info"));
        JsonArray goods = new JsonArray();
        JsonObject order = str(log, "order_id").isEmpty() ? null : c.state.find("orders", "order_id", str(log, "order_id"));
        for (JsonObject g : orderGoods(c.state, order, log)) {
            goods.add(g);
        }
        JsonObject datas = new JsonObject();
        datas.add("lg_detail", detail);
        datas.add("extend_order_goods", goods);
        return ShopBackend.shopOk(datas);
    }

    /**
     * act=v3_shop&amp;op=level (BehaviorDescribeActivity): store_id; the shop's good and bad
     * conduct counted from its orders, goods and complaints (BehaviorBean).
     */
    static JsonElement shopLevel(ShopBackend.Call c) {
        String storeId = c.param("store_id");
        if (c.state.find("shops", "store_id", storeId) == null) {
            throw new ShopBackend.ApiError("店铺不存在");
        }
        int done = 0;
        int fast = 0;
        int slow = 0;
        int notSent = 0;
        double amount = 0;
        for (JsonObject o : c.state.findAll("orders", "store_id", storeId)) {
            String state = str(o, "order_state");
            long paid = State.toLong(str(o, "payment_time"), 0);
            long sent = State.toLong(str(o, "delivery_time", str(o, "shipping_time")), 0);
            if ("40".equals(state)) {
                done++;
                amount += State.toDouble(str(o, "order_amount", "0"), 0);
            }
            if (paid > 0 && sent > 0) {
                if (sent - paid <= 24 * 3600) {
                    fast++;
                } else if (sent - paid > 72 * 3600) {
                    slow++;
                }
            } else if (paid > 0 && "20".equals(state) && State.now() - paid > 72 * 3600) {
                slow++;
            }
            if ("0".equals(state) && "seller".equals(str(o, "cancel_by"))) {
                notSent++;
            }
        }
        int polished = 0;
        for (String coll : new String[]{"goods", "idle_goods"}) {
            for (JsonObject g : c.state.findAll(coll, "store_id", storeId)) {
                if (!str(g, "polish_time").isEmpty()) {
                    polished++;
                }
            }
        }
        JsonObject encourage = new JsonObject();
        encourage.addProperty("money_amount", State.money(amount));
        encourage.addProperty("trade_done", String.valueOf(done));
        encourage.addProperty("24_delivery", String.valueOf(fast));
        encourage.addProperty("polished_goods", String.valueOf(polished));
        JsonObject improve = new JsonObject();
        improve.addProperty("store_not_goods", String.valueOf(notSent + complaints(c.state, storeId, "store_not_goods")));
        improve.addProperty("goods_not_match_desc", complaints(c.state, storeId, "goods_not_match_desc"));
        improve.addProperty("72_delivery", String.valueOf(slow));
        improve.addProperty("goods_not_standard", complaints(c.state, storeId, "goods_not_standard"));
        improve.addProperty("uncivilized", complaints(c.state, storeId, "uncivilized"));
        improve.addProperty("other_trade", complaints(c.state, storeId, "other_trade"));
        JsonObject datas = new JsonObject();
        datas.add("encourage", encourage);
        datas.add("improve", improve);
        return ShopBackend.shopOk(datas);
    }

    // ---- settings --------------------------------------------------------------------------------

    /**
     * act=v3_basic&amp;op=android_version: version (the app's versionName). datas is a VersionBean:
     * the newest android version, and when it is newer than the app's, isneed_remind "1" with
     * the package's URL (served by the stand-in) and the coupon given for updating.
     */
    static JsonElement androidVersion(ShopBackend.Call c) {
        JsonObject latest = null;
        for (JsonObject v : c.state.findAll("app_versions", "platform", "android")) {
            if (latest == null || compareVersions(str(v, "version"), str(latest, "version")) > 0) {
                latest = v;
            }
        }
        JsonObject datas = new JsonObject();
        if (latest == null) {
            datas.addProperty("is_success", "0");
            datas.addProperty("isneed_remind", "0");
            return ShopBackend.shopOk(datas);
        }
        String version = str(latest, "version");
        boolean newer = compareVersions(version, c.param("version", "0")) > 0;
        datas.addProperty("is_success", "1");
        datas.addProperty("latest_version", version);
        datas.addProperty("isneed_remind", newer ? "1" : "0");
        datas.addProperty("remind_message", str(latest, "remind_message"));
        datas.addProperty("update_url", newer ? packageUrl(c, latest) : "");
        JsonArray couponInfo = new JsonArray();
        JsonObject coupon = str(latest, "act_id").isEmpty() ? null : c.state.find("coupons", "act_id", str(latest, "act_id"));
        if (newer && coupon != null) {
            JsonObject ci = new JsonObject();
            ci.addProperty("coupon_price", str(coupon, "voucher_price"));
            ci.addProperty("coupon_rule", "满" + State.intPart(str(coupon, "voucher_threshold")) + "元可用");
            ci.addProperty("coupon_name", str(coupon, "title"));
            couponInfo.add(ci);
        }
        datas.addProperty("is_update_give", couponInfo.size() > 0 ? "1" : "0");
        datas.add("coupon_info", couponInfo);
        return ShopBackend.shopOk(datas);
    }

    /** act=member_feedback&amp;op=feedback_add: feedback and contact, kept in "feedbacks". */
    static JsonElement feedbackAdd(ShopBackend.Call c) {
        String text = c.param("feedback");
        if (text.isEmpty()) {
            throw new ShopBackend.ApiError("请输入您的意见或建议");
        }
        if (text.length() > 500) {
            throw new ShopBackend.ApiError("内容不能超过500个字");
        }
        JsonObject m = c.member();
        JsonObject f = new JsonObject();
        f.addProperty("feedback_id", c.state.nextId("feedbacks", "feedback_id"));
        f.addProperty("member_id", str(m, "member_id"));
        f.addProperty("member_name", str(m, "member_name"));
        f.addProperty("content", text);
        f.addProperty("contact", c.param("contact"));
        f.addProperty("client", c.param("client"));
        f.addProperty("ftime", String.valueOf(State.now()));
        c.state.add("feedbacks", f);
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /** act=v3_basic&amp;op=official_address: datas {result {name, phone, address, service}}. */
    static JsonElement officialAddress(ShopBackend.Call c) {
        List<JsonObject> all = c.state.all("official_addresses");
        if (all.isEmpty()) {
            throw new ShopBackend.ApiError("暂无收货地址");
        }
        JsonObject a = all.get(0);
        JsonObject result = new JsonObject();
        result.addProperty("name", str(a, "name"));
        result.addProperty("phone", str(a, "phone"));
        result.addProperty("address", str(a, "address"));
        result.addProperty("service", str(a, "phone"));
        JsonObject datas = new JsonObject();
        datas.add("result", result);
        return ShopBackend.shopOk(datas);
    }

    /**
     * act=store_order&amp;op=order_send (SendToUsActivity): the seller ships a paid order of the
     * shop to the platform (official_addresses) with shipping_company and shipping_code; the
     * order goes from 20 (to ship) to 30 (shipped) and gets a log line.
     */
    static JsonElement orderSend(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        JsonObject shop = shopOf(c.state, m);
        JsonObject order = c.state.find("orders", "order_id", c.param("order_id"));
        if (order == null || shop == null || !str(shop, "store_id").equals(str(order, "store_id"))) {
            throw new ShopBackend.ApiError("订单不存在");
        }
        if (!"20".equals(str(order, "order_state"))) {
            throw new ShopBackend.ApiError("该订单当前不能发货");
        }
        String company = c.param("shipping_company");
        String code = c.param("shipping_code");
        if (company.isEmpty()) {
            throw new ShopBackend.ApiError("请选择快递公司");
        }
        if (!code.matches("[A-Za-z0-9]{6,30}")) {
            throw new ShopBackend.ApiError("请输入正确的快递单号");
        }
        long now = State.now();
        order.addProperty("shipping_company", company);
        order.addProperty("shipping_code", code);
        order.addProperty("delivery_time", String.valueOf(now));
        order.addProperty("order_state", "30");
        JsonElement logs = order.get("logs");
        if (logs == null || !logs.isJsonArray()) {
            logs = new JsonArray();
            order.add("logs", logs);
        }
        JsonObject log = new JsonObject();
        log.addProperty("log_msg", "卖家已发货，寄往平台鉴定，快递单号：" + code);
        log.addProperty("log_time", String.valueOf(now));
        log.addProperty("log_role", "seller");
        logs.getAsJsonArray().add(log);
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    // ---- sharing ---------------------------------------------------------------------------------

    /**
     * v2rent/rent/goods/share: key and goods_id (a lease goods id); data {share_img, share_url,
     * title}: the picture shared to moments is the goods' poster (its share_img, else its
     * picture). The share is recorded in "shares".
     */
    static JsonElement leaseShare(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        JsonObject goods = c.state.find("lease_goods", "id", c.param("goods_id"));
        if (goods == null) {
            throw new ShopBackend.ApiError("商品不存在");
        }
        JsonObject share = new JsonObject();
        share.addProperty("share_id", c.state.nextId("shares", "share_id"));
        share.addProperty("member_id", str(m, "member_id"));
        share.addProperty("lease_goods_id", str(goods, "id"));
        share.addProperty("add_time", String.valueOf(State.now()));
        c.state.add("shares", share);
        JsonObject data = new JsonObject();
        data.addProperty("share_img", str(goods, "share_img", str(goods, "image")));
        data.addProperty("title", str(goods, "name"));
        data.addProperty("share_url", "https://m.shop.example/#/lease/" + str(goods, "id") + "?iviCode=" + inviteCode(m));
        return ShopBackend.rentOk(data);
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** The member whose mobile or member name is username. */
    static JsonObject findAccount(State s, String username) {
        JsonObject m = s.find("members", "mobile", username);
        return m != null ? m : s.find("members", "member_name", username);
    }

    /** The member's shop record (the member's store_id, else shops.member_id), or null. */
    static JsonObject shopOf(State s, JsonObject m) {
        JsonObject shop = str(m, "store_id").isEmpty() ? null : s.find("shops", "store_id", str(m, "store_id"));
        String id = str(m, "member_id");
        return shop != null || id.isEmpty() ? shop : s.find("shops", "member_id", id);
    }

    /** The datas of a login answer: key (made when the member has none), member_info, coupons. */
    static JsonObject loginDatas(State s, JsonObject m, String base, JsonArray coupons) {
        if (str(m, "key").isEmpty()) {
            m.addProperty("key", randomHex(16));
        }
        m.addProperty("member_login_num", String.valueOf(State.toLong(str(m, "member_login_num"), 0) + 1));
        m.addProperty("member_login_time", String.valueOf(State.now()));
        JsonObject datas = new JsonObject();
        datas.addProperty("key", str(m, "key"));
        datas.addProperty("username", str(m, "member_name"));
        datas.add("member_info", memberInfo(s, m, base));
        datas.add("coupon_list", coupons);
        return datas;
    }

    /** The member as MemberInfoBean reads it. */
    static JsonObject memberInfo(State s, JsonObject m, String base) {
        String memberId = str(m, "member_id");
        JsonObject shop = shopOf(s, m);
        JsonObject o = new JsonObject();
        o.addProperty("member_id", memberId);
        o.addProperty("member_name", str(m, "member_name"));
        o.addProperty("member_nickname", storeName(s, m));
        o.addProperty("member_truename", str(m, "member_truename"));
        o.addProperty("member_avatar", str(m, "member_avatar"));
        o.addProperty("member_avatar_url", str(m, "member_avatar"));
        o.addProperty("member_sex", str(m, "member_sex", "0"));
        o.addProperty("member_birthday", str(m, "member_birthday"));
        o.addProperty("member_email", str(m, "member_email"));
        o.addProperty("member_email_bind", str(m, "member_email").isEmpty() ? "0" : "1");
        o.addProperty("member_mobile", str(m, "mobile"));
        o.addProperty("member_mobile_bind", str(m, "mobile").isEmpty() ? "0" : "1");
        o.addProperty("member_qq", str(m, "member_qq"));
        o.addProperty("member_wx_name", str(m, "wx_name"));
        o.addProperty("member_wxchid", str(m, "wxchid"));
        o.addProperty("member_sina_name", str(m, "sina_name"));
        o.addProperty("member_sinaopenid", str(m, "sinaopenid"));
        o.addProperty("member_points", str(m, "member_points", "0"));
        o.addProperty("member_time", str(m, "member_time"));
        o.addProperty("member_login_num", str(m, "member_login_num", "0"));
        o.addProperty("member_login_time", str(m, "member_login_time"));
        o.addProperty("member_state", "1");
        o.addProperty("available_predeposit", money(str(m, "available_predeposit")));
        o.addProperty("freeze_predeposit", money(str(m, "freeze_predeposit")));
        o.addProperty("available_rc_balance", "0.00");
        o.addProperty("freeze_rc_balance", "0.00");
        o.addProperty("is_set_pay_password", str(m, "member_paypwd").isEmpty() ? "0" : "1");
        o.addProperty("has_pwd", str(m, "password").isEmpty() ? "0" : "1");
        o.addProperty("is_change_name", "1".equals(str(m, "is_change_name")) ? "1" : "0");
        o.addProperty("store_id", str(shop, "store_id"));
        o.addProperty("store_name", storeName(s, m));
        o.addProperty("store_sign", shop != null ? str(shop, "store_sign") : str(m, "store_sign"));
        o.addProperty("easemob_username", str(m, "easemob_username"));
        o.addProperty("easemob_password", str(m, "easemob_password"));
        o.addProperty("invite_code", inviteCode(m));
        o.addProperty("commission_rate", str(shop, "commission_rate", "0"));
        o.addProperty("is_cert", str(m, "member_truename").isEmpty() || str(m, "id_card").isEmpty() ? "0" : "1");
        o.addProperty("is_staging", "1".equals(str(m, "is_staging")) ? "1" : "0");
        o.addProperty("is_buy", s.findAll("orders", "buyer_id", memberId).isEmpty() ? "0" : "1");
        o.addProperty("add_store_coupon", shop == null ? "0" : "1");
        o.addProperty("channel_id", str(m, "channel_id"));
        o.addProperty("client_type", "android");
        o.addProperty("tips", cashTips());
        o.addProperty("renmai_can_use_time", str(m, "renmai_can_use_time"));
        // coupons: unused and running ones count; a coupon received within seven days is new
        long now = State.now();
        int coupons = 0;
        boolean newCoupon = false;
        for (JsonObject mc : s.findAll("member_coupons", "member_id", memberId)) {
            long end = State.toLong(str(mc, "end_time"), 0);
            if ("1".equals(str(mc, "state", "1")) && (end == 0 || end >= now)) {
                coupons++;
                newCoupon |= State.toLong(str(mc, "add_time"), 0) >= now - 7 * 86400;
            }
        }
        o.addProperty("coupon_count", String.valueOf(coupons));
        o.addProperty("is_new_coupon", newCoupon ? "1" : "0");
        // red packets (status "0" unused): "0" for is_new_red_packet when there are some to use
        int packets = 0;
        for (JsonObject rp : s.findAll("red_packets", "user_id", memberId)) {
            long end = State.toLong(str(rp, "deline_time"), 0);
            if ("0".equals(str(rp, "status", "0")) && (end == 0 || end >= now)) {
                packets++;
            }
        }
        o.addProperty("red_packet_use_total", String.valueOf(packets));
        o.addProperty("is_new_red_packet", packets > 0 ? "0" : "1");
        return o;
    }

    /** The name the member is shown under: the shop's name. */
    static String storeName(State s, JsonObject m) {
        JsonObject shop = shopOf(s, m);
        if (shop != null && !str(shop, "store_name").isEmpty()) {
            return str(shop, "store_name");
        }
        return str(m, "store_name", str(m, "member_name"));
    }

    private static boolean storeNameTaken(State s, String name, JsonObject own) {
        for (JsonObject shop : s.all("shops")) {
            if (shop != own && name.equals(str(shop, "store_name"))) {
                return true;
            }
        }
        for (JsonObject m : s.all("members")) {
            if (shopOf(s, m) == null && name.equals(str(m, "store_name"))) {
                return true;
            }
        }
        return false;
    }

    private static String inviteCode(JsonObject m) {
        return str(m, "invite_code", String.format(Locale.ROOT, "ZD%04d", State.toLong(str(m, "member_id"), 0)));
    }

    private static String cashTips() {
        return "提现申请将在1-3个工作日内到账，每天可申请提现一次";
    }

    /** A new member with a chat account of its own. */
    static JsonObject newMember(State s, String mobile, String password, String storeName) {
        String id = s.nextId("members", "member_id");
        JsonObject m = new JsonObject();
        m.addProperty("member_id", id);
        m.addProperty("member_name", "zd" + mobile);
        m.addProperty("mobile", mobile);
        m.addProperty("password", password);
        m.addProperty("key", "");
        m.addProperty("member_avatar", "");
        m.addProperty("member_sex", "0");
        m.addProperty("member_points", "0");
        m.addProperty("available_predeposit", "0.00");
        m.addProperty("member_time", String.valueOf(State.now()));
        m.addProperty("easemob_username", "zd_" + id);
        m.addProperty("easemob_password", randomHex(8));
        m.addProperty("invite_code", String.format(Locale.ROOT, "ZD%04d", State.toLong(id, 0)));
        JsonObject shop = new JsonObject();
        shop.addProperty("store_id", s.nextId("shops", "store_id"));
        shop.addProperty("store_name", storeName);
        shop.addProperty("store_level", "初来乍到");
        shop.addProperty("is_self", "0");
        shop.addProperty("member_id", id);
        shop.addProperty("store_sign", "");
        shop.addProperty("store_avatar", "");
        s.add("shops", shop);
        m.addProperty("store_id", str(shop, "store_id"));
        s.add("members", m);
        return m;
    }

    /** Gives the newcomer coupons still running; answers them as CouponsBean entries. */
    static JsonArray grantNewcomerCoupons(State s, JsonObject m) {
        JsonArray list = new JsonArray();
        String memberId = str(m, "member_id");
        for (JsonObject coupon : s.findAll("coupons", "newbie", "1")) {
            if (CouponRoutes.claim(s, memberId, str(coupon, "act_id")) != null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("coupon", str(coupon, "act_id"));
            o.addProperty("coupon_name", str(coupon, "title"));
            o.addProperty("coupon_price", str(coupon, "voucher_price"));
            o.addProperty("coupon_rule", "满" + State.intPart(str(coupon, "voucher_threshold")) + "元可用");
            o.addProperty("coupon_desc", str(coupon, "title"));
            o.addProperty("coupon_remark", "");
            o.addProperty("coupon_start", str(coupon, "start_time"));
            o.addProperty("coupon_end", str(coupon, "end_time"));
            o.addProperty("coupon_status", "1");
            list.add(o);
        }
        return list;
    }

    private static void setChannel(JsonObject m, String channelId) {
        if (channelId != null && !channelId.isEmpty() && !"null".equals(channelId)) {
            m.addProperty("channel_id", channelId);
        }
    }

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Sends (keeps) a new six-digit code for the phone; at most one a minute. */
    static String issueCode(State s, String phone, String type) {
        long now = State.now();
        for (JsonObject old : s.findAll("sms_codes", "phone", phone)) {
            if (type.equals(str(old, "type")) && !"1".equals(str(old, "used"))
                    && State.toLong(str(old, "add_time"), 0) > now - 60) {
                throw new ShopBackend.ApiError("验证码发送过于频繁，请稍后再试");
            }
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        JsonObject o = new JsonObject();
        o.addProperty("sms_id", s.nextId("sms_codes", "sms_id"));
        o.addProperty("phone", phone);
        o.addProperty("type", type);
        o.addProperty("code", code);
        o.addProperty("add_time", String.valueOf(now));
        o.addProperty("used", "0");
        s.add("sms_codes", o);
        return code;
    }

    /** Uses the phone's code of one of the types; a failure answer when it does not match. */
    static void useCode(State s, String phone, String code, String... types) {
        if (code == null || code.isEmpty()) {
            throw new ShopBackend.ApiError("请输入验证码");
        }
        long now = State.now();
        for (JsonObject o : s.findAll("sms_codes", "phone", phone)) {
            boolean typeOk = false;
            for (String t : types) {
                typeOk |= t.equals(str(o, "type"));
            }
            if (typeOk && code.equals(str(o, "code")) && !"1".equals(str(o, "used"))) {
                if (State.toLong(str(o, "add_time"), 0) + CODE_LIFETIME < now) {
                    throw new ShopBackend.ApiError("验证码已过期，请重新获取");
                }
                o.addProperty("used", "1");
                return;
            }
        }
        throw new ShopBackend.ApiError("验证码不正确");
    }

    private static void checkPayPassword(String password) {
        if (!password.matches("\\d{6}")) {
            throw new ShopBackend.ApiError("支付密码为6位数字");
        }
    }

    /** Order state codes of the "my" page: as stored; 50 also any order with a refund or return. */
    private static boolean inState(JsonObject o, String code) {
        if ("50".equals(code)) {
            String refund = str(o, "refund_state", "0");
            return code.equals(str(o, "order_state")) || (!refund.isEmpty() && !"0".equals(refund));
        }
        return code.equals(str(o, "order_state"));
    }

    /** The member's balance records, newest first. */
    private static List<JsonObject> logsOf(State s, String memberId) {
        List<JsonObject> logs = new ArrayList<JsonObject>(s.findAll("predeposit_logs", "lg_member_id", memberId));
        Collections.sort(logs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int t = Long.compare(time(b), time(a));
                return t != 0 ? t : Long.compare(State.toLong(str(b, "lg_id"), 0), State.toLong(str(a, "lg_id"), 0));
            }

            private long time(JsonObject l) {
                return State.toLong(str(l, "apply_time", str(l, "lg_add_time")), 0);
            }
        });
        return logs;
    }

    private static JsonObject logEntry(JsonObject log) {
        JsonObject o = new JsonObject();
        o.addProperty("lg_id", str(log, "lg_id"));
        o.addProperty("lg_type", str(log, "lg_type"));
        o.addProperty("lg_av_amount", money(str(log, "lg_av_amount", "0")));
        o.addProperty("lg_status", str(log, "lg_status"));
        o.addProperty("lg_add_time", str(log, "lg_add_time"));
        o.addProperty("apply_time", str(log, "apply_time"));
        return o;
    }

    /** The goods of the record's order as ExtendOrderGoodsBean: the order's own list, else its goods_id. */
    private static List<JsonObject> orderGoods(State s, JsonObject order, JsonObject log) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (order != null) {
            for (String field : new String[]{"extend_order_goods", "order_goods", "goods_list"}) {
                JsonElement e = order.get(field);
                if (e != null && e.isJsonArray()) {
                    for (JsonElement g : e.getAsJsonArray()) {
                        if (g.isJsonObject()) {
                            out.add(g.getAsJsonObject());
                        }
                    }
                    return out;
                }
            }
        }
        String goodsId = !str(order, "goods_id").isEmpty() ? str(order, "goods_id") : str(log, "goods_id");
        JsonObject g = goodsId.isEmpty() ? null : s.find("goods", "goods_id", goodsId);
        if (g != null) {
            JsonObject o = new JsonObject();
            o.addProperty("order_id", str(log, "order_id"));
            o.addProperty("goods_id", goodsId);
            o.addProperty("goods_name", str(g, "goods_name"));
            o.addProperty("goods_price", str(g, "goods_price"));
            o.addProperty("goods_pay_price", money(str(log, "lg_av_amount", "0").replace("-", "")));
            o.addProperty("goods_num", "1");
            o.addProperty("goods_image", Model.image(g));
            o.addProperty("store_id", str(g, "store_id"));
            o.addProperty("gc_id", str(g, "gc_id"));
            o.addProperty("goods_quality", str(g, "goods_quality"));
            out.add(o);
        }
        return out;
    }

    private static int complaints(State s, String storeId, String type) {
        int n = 0;
        for (JsonObject c : s.findAll("store_complaints", "store_id", storeId)) {
            if (type.equals(str(c, "type"))) {
                n++;
            }
        }
        return n;
    }

    /** The version's package URL; the package is made and stored on first use. */
    private static String packageUrl(ShopBackend.Call c, JsonObject version) {
        String url = str(version, "update_url");
        if (url.startsWith(c.base + "/uploads/")) {
            return url;
        }
        // The stored package holds only a line of text, not an APK archive, so the download
        // completes but Android's package installer cannot install it.
        byte[] content = ("zhende android " + str(version, "version") + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        url = c.backend.storeUpload("apk", "zhende-" + str(version, "version") + ".apk",
                "application/vnd.android.package-archive", content, c.base);
        version.addProperty("update_url", url);
        return url;
    }

    /** The WeChat account's picture; accounts without one get a blank picture served here. */
    private static String wxAvatar(ShopBackend.Call c, JsonObject wx) {
        String url = str(wx, "headimgurl");
        if (url.startsWith("http") && !url.contains("/uploads/")) {
            return url;
        }
        if (url.startsWith(c.base + "/uploads/")) {
            return url;
        }
        url = c.backend.storeUpload("headimgurl", "wx_" + str(wx, "openid") + ".png", "image/png", BLANK_PNG, c.base);
        wx.addProperty("headimgurl", url);
        return url;
    }

    /** Compares dotted versions numerically: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? State.toLong(x[i], 0) : 0;
            long q = i < y.length ? State.toLong(y[i], 0) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static String money(String v) {
        return State.money(State.toDouble(v == null || v.isEmpty() ? "0" : v, 0));
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        return sb.toString();
    }
}
