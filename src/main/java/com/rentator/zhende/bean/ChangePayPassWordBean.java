/*
 * Holds a numeric code and, under datas, one text value pd_pay_hash; code reads 0 and pd_pay_hash
 * reads null until set.
 */
package com.rentator.zhende.bean;

/**
 *
 * 验证用户后 返回信息的javaBean
 */

public class ChangePayPassWordBean {

    private int code;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        /**
         * Stored and returned exactly as given; nothing here checks or alters it.
         */
        private String pd_pay_hash;

        public String getPd_pay_hash() {
            return pd_pay_hash;
        }

        public void setPd_pay_hash(String pd_pay_hash) {
            this.pd_pay_hash = pd_pay_hash;
        }
    }
}
