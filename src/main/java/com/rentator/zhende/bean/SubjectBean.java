/*
 * Paged response for a subject listing. The top level holds a code, the total page count and a
 * has-more flag, and the nested DatasBean carries the subject name, cover image, goods list and
 * coupon list.
 */
package com.rentator.zhende.bean;

import java.util.List;

public class SubjectBean {

    private int code;
    private DatasBean datas;
    private int page_total;
    /**
     * Read through isHasmore. Together with page_total it is the paging state held here, so a
     * caller deciding whether to load another page reads these two fields.
     */
    private boolean hasmore;

    public int getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public int getPage_total() {
        return page_total;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    /**
     * Nested payload. Both lists are returned by reference, so a caller that edits a returned list
     * also edits the list held in this bean.
     */
    public static class DatasBean {

        private String subject_name;
        private String cover_img;
        private List<GoodsListBean> goods_list;
        private List<CouponListBean> coupon_list;

        public List<CouponListBean> getCoupon_list() {
            return coupon_list;
        }

        public String getCover_img() {
            return cover_img;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setCoupon_list(List<CouponListBean> coupon_list) {
            this.coupon_list = coupon_list;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }
    }
}
