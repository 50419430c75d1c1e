/*
 * Serializable holder for a single goods id kept as a string.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class SendGoodsBean implements Serializable {
    public String goods_id;
}
