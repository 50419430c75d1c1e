/*
 * Event carrying whether adding an item to the cart succeeded.
 */
package com.rentator.zhende.bean;

public class EventAddShoppingCar {
    // 是否添加成功
    public boolean add;

    public EventAddShoppingCar(boolean add) {
        this.add = add;
    }

}
