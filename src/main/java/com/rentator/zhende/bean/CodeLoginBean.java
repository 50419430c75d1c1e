/*
 * Groups a key, a username, login_adv, member_info and a coupon list into one Serializable object.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class CodeLoginBean  implements Serializable {
    public String key;
    public String username;
    public LoginAdvBean login_adv;
    public MemberInfoBean member_info;
    public List<CouponsBean> coupon_list;
}
