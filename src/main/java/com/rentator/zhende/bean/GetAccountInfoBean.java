/*
 * Wraps an account-info response: an int code plus a DatasBean of account fields, all stored as
 * strings and reached only through accessors. Unlike the expenditure beans it does not implement
 * Serializable, so writing it with Java serialization throws NotSerializableException.
 */
package com.rentator.zhende.bean;

/**
 * {
 * "code": 200,
 * "datas": {
 * "available_predeposit": "0.00",
 * "mobile": "",
 * "ali_no": "",
 * "ali_name": "",
 * "changed": false,
 * "pay_password_wrong_time_5": "",
 * "is_cash_oneday": false
 * }
 * }
 */
public class GetAccountInfoBean {


    /**
     * code : 200
     * datas : {"available_predeposit":"0.00","mobile":"","ali_no":"","ali_name":"","changed":false,"pay_password_wrong_time_5":"","is_cash_oneday":false,"tips":""}
     */

    private int code;
    /**
     * Null until setDatas is called; check it before reading any account field.
     */
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        /**
         * available_predeposit : 0.00
         * mobile :
         * ali_no :
         * ali_name :
         * changed : false
         * pay_password_wrong_time_5 :
         * is_cash_oneday : false
         * tips :
         */

        private String available_predeposit;
        /**
         * Empty in the sample; treat "" the same as an unset value when deciding what to show.
         */
        private String mobile;
        private String ali_no;
        private String ali_name;
        /**
         * Typed String although the sample carries the JSON boolean false, so code testing it
         * works with text such as "false" rather than a boolean.
         */
        private String changed;
        private String pay_password_wrong_time_5;
        /**
         * Same as changed: a JSON boolean in the sample, held in a String field.
         */
        private String is_cash_oneday;
        /**
         * Present in the inner sample but not the outer one, so it may be absent and remain null.
         */
        private String tips;

        /**
         * Returns decimal text like "0.00"; parse it before comparing with any amount.
         */
        public String getAvailable_predeposit() {
            return available_predeposit;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAli_no() {
            return ali_no;
        }

        public String getAli_name() {
            return ali_name;
        }

        public String getChanged() {
            return changed;
        }

        public String getPay_password_wrong_time_5() {
            return pay_password_wrong_time_5;
        }

        public String getIs_cash_oneday() {
            return is_cash_oneday;
        }

        public String getTips() {
            return tips;
        }

        public void setAvailable_predeposit(String available_predeposit) {
            this.available_predeposit = available_predeposit;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setAli_no(String ali_no) {
            this.ali_no = ali_no;
        }

        public void setAli_name(String ali_name) {
            this.ali_name = ali_name;
        }

        public void setChanged(String changed) {
            this.changed = changed;
        }

        public void setPay_password_wrong_time_5(String pay_password_wrong_time_5) {
            this.pay_password_wrong_time_5 = pay_password_wrong_time_5;
        }

        public void setIs_cash_oneday(String is_cash_oneday) {
            this.is_cash_oneday = is_cash_oneday;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
