package com.rentator.zhende.bean;

import java.util.List;

/**
 * 商品列表一页的返回数据：hasmore 加 datas.goods_list。OfficalBean, SearchBean, YiShouBean and
 * ZaiShouBean are this shape; their DatasBean and DatasBean.GoodsListBean are the ones here.
 */
public class GoodsListPageBean {

    /**
     * Whether another page can be loaded. Reads false when the key is absent.
     */
    private boolean hasmore;

    /**
     * Null when the response has no datas object.
     */
    private DatasBean datas;

    public boolean isHasmore() {
        return hasmore;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private List<GoodsListBean> goods_list;

        /**
         * The entries are {@link GoodsListBean}, which extends
         * {@link com.rentator.zhende.bean.GoodsListBean}, so the same list can be read as a list of
         * either type: the element type is taken from the caller's assignment. Adding plain
         * com.rentator.zhende.bean.GoodsListBean entries is only safe while the list is read as
         * that type. Null when the key is absent.
         */
        @SuppressWarnings("unchecked")
        public <T extends com.rentator.zhende.bean.GoodsListBean> List<T> getGoods_list() {
            return (List<T>) goods_list;
        }

        /**
         * One goods entry. The keys are those of {@link com.rentator.zhende.bean.GoodsListBean},
         * whose public fields it inherits (special_store, titleTabs, ...); this class adds the
         * getters the adapters read.
         */
        public static class GoodsListBean extends com.rentator.zhende.bean.GoodsListBean {

            public String getBrand_bieming() {
                return brand_bieming;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public String getGoods_image_webp_url() {
                return goods_image_webp_url;
            }

            public String getGoods_last_price() {
                return goods_last_price;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_quality_name() {
                return goods_quality_name;
            }

            public String getGoods_sale_price() {
                return goods_sale_price;
            }

            public String getGoods_state() {
                return goods_state;
            }

            public String getGoods_storage() {
                return goods_storage;
            }

            public String getGoods_verify() {
                return goods_verify;
            }

            public int getIs_fav() {
                return is_fav;
            }

            public String getIs_sale() {
                return is_sale;
            }

            public String getIs_self() {
                return is_self;
            }

            public Object getSpecial_store() {
                return special_store;
            }

            public String getStore_level() {
                return store_level;
            }

            public void setIs_fav(int is_fav) {
                this.is_fav = is_fav;
            }
        }
    }
}
