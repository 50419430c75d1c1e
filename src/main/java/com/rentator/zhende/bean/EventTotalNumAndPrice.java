/*
 * Event carrying the cart quantity and price, both kept as strings rather than numbers.
 */
package com.rentator.zhende.bean;

/*
 * @描述        购物车数量和价格
 */

public class EventTotalNumAndPrice {
    public String num;
    public String price;

    public EventTotalNumAndPrice(String num, String price) {
        this.num = num;
        this.price = price;

    }
}
