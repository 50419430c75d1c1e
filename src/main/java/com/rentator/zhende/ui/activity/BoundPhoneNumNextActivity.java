package com.rentator.zhende.ui.activity;

/**
 * 绑定手机号：已登录但还没有绑定手机的会员从"我的"页面进入。Same screen as BoundMobileActivity
 * (enter the number, then the SMS code).
 */
public class BoundPhoneNumNextActivity extends BoundMobileActivity {
}
