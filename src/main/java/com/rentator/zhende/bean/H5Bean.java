/*
 * Models a response with an integer code and a nested DatasBean of URL, coupon-rule and time
 * strings, with getters and setters for reading and filling them. Every value in DatasBean is a
 * String, so callers must parse the times themselves before comparing them.
 */
package com.rentator.zhende.bean;

public class H5Bean {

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

    /**
     * server_time and the two staging times have getters but no setters here, so these private
     * fields can only be filled by code that writes fields directly.
     */
    public static class DatasBean {
        private String purchase_notes_url;
        private String idle_return_url;
        private String reduction_subject_id;
        private String adv_img_url;
        private String coupon_rule;
        private String server_time;
        private String staging_beging_time;
        private String staging_end_time;

        public String getServer_time() {
            return server_time;
        }

        public String getStaging_beging_time() {
            return staging_beging_time;
        }

        public String getStaging_end_time() {
            return staging_end_time;
        }

        public String getPurchase_notes_url() {
            return purchase_notes_url;
        }

        public void setPurchase_notes_url(String purchase_notes_url) {
            this.purchase_notes_url = purchase_notes_url;
        }

        public String getIdle_return_url() {
            return idle_return_url;
        }

        public void setIdle_return_url(String idle_return_url) {
            this.idle_return_url = idle_return_url;
        }

        public String getReduction_subject_id() {
            return reduction_subject_id;
        }

        public void setReduction_subject_id(String reduction_subject_id) {
            this.reduction_subject_id = reduction_subject_id;
        }

        public String getAdv_img_url() {
            return adv_img_url;
        }

        public void setAdv_img_url(String adv_img_url) {
            this.adv_img_url = adv_img_url;
        }

        public String getCoupon_rule() {
            return coupon_rule;
        }

        public void setCoupon_rule(String coupon_rule) {
            this.coupon_rule = coupon_rule;
        }
    }
}
