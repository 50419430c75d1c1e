package com.rentator.zhende.bean;

/*
 * @描述        单个商品 加或者减 每次需要的价格
 */

public class GoodsPriceBean {
    // 单个商品总价
    double price;
    // 判断用户点击的是加号还是减号    加号为true   减号为false
    public boolean isAdd;

    // 单个商品所需价格
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * price is a double, so sums can show rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    public GoodsPriceBean(double price, boolean isAdd) {
        this.price = price;
        this.isAdd = isAdd;
    }
}
