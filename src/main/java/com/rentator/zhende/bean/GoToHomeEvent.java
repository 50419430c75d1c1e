/*
 * Immutable event holding a single int position, set once in the constructor since the field is
 * final.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

//回到首页的事件
public class GoToHomeEvent implements Serializable {
    private final int position;

    public GoToHomeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
