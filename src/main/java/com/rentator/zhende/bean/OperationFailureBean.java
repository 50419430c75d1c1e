package com.rentator.zhende.bean;

/**
 * 操作失败时接口返回的数据：{"datas":{"error":"..."}}。
 * Callers parse a response as this class once it is known to be a failure, and show
 * getDatas().getError() to the user.
 */
public class OperationFailureBean {

    /**
     * Null when the response has no datas object.
     */
    private DatasBean datas;

    /**
     * Set by the change-payment API: "1" means 人脉分期 cannot be used. Null when absent.
     */
    private String renmai_error;

    public DatasBean getDatas() {
        return datas;
    }

    public String getRenmai_error() {
        return renmai_error;
    }

    public static class DatasBean {

        /**
         * The server's error message, shown as is.
         */
        private String error;

        public String getError() {
            return error;
        }
    }
}
