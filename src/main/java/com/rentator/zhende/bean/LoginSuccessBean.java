package com.rentator.zhende.bean;

/**
 * 登录 / 注册成功返回数据. On failure datas carries only error.
 */
public class LoginSuccessBean {

    /**
     * Stays null when the response has no datas key.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * Non-null only when the login failed.
         */
        private String error;
        private String key;
        private MemberInfoBean member_info;

        public String getError() {
            return error;
        }

        public String getKey() {
            return key;
        }

        public MemberInfoBean getMember_info() {
            return member_info;
        }
    }
}
