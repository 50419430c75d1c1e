/*
 * Pairs an add flag with a goods_id string, both public and assigned by the constructor.
 */
package com.rentator.zhende.bean;

public class EventMyCollectionAddCar {
    public boolean add;
    public String goods_id;

    public EventMyCollectionAddCar(boolean add, String goods_id) {
        this.add = add;
        this.goods_id = goods_id;
    }
}
