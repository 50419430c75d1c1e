/*
 * Holds a cart summary: the total and the item count as strings, the list of cart lines, and a
 * diy_config object. The getters and setters pass references straight through, so the list
 * returned by getCart_list is the one stored here, and changing it changes the bean.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class CartBean implements Serializable {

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
