package com.rentator.zhende.bean;

/**
 * 注册/设置签名等接口失败时的返回数据：{"datas":{"error":"..."}}。
 */
public class RegisterBean {

    /**
     * Null when the response has no datas object.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * The server's error message.
         */
        private String error;

        public String getError() {
            return error;
        }
    }
}
