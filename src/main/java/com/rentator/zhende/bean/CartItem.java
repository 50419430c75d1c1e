/*
 * Holds a cart result: a numeric code and a DatasBean carrying sum and cart_count as text, a
 * cart_list of CartListBean entries and a diy_config object. Each accessor only stores or returns
 * a reference, so the list is shared with whoever set it.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车商品信息javaBean
 */
public class CartItem implements Serializable {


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
         * sum and cart_count are text and are not recomputed from cart_list, so they can differ
         * from its size or contents.
         */
        private String sum;
        private String cart_count;
        private List<CartListBean> cart_list;
        private DiyConfigBean diy_config;

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getCart_count() {
            return cart_count;
        }

        public void setCart_count(String cart_count) {
            this.cart_count = cart_count;
        }

        public List<CartListBean> getCart_list() {
            return cart_list;
        }

        public void setCart_list(List<CartListBean> cart_list) {
            this.cart_list = cart_list;
        }

        public DiyConfigBean getDiy_config() {
            return diy_config;
        }

        public void setDiy_config(DiyConfigBean diy_config) {
            this.diy_config = diy_config;
        }

    }
}
