/*
 * Serializable pairing of one HomeMixGoodsBean and one HomeMixArticalBean.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeMixBean implements Serializable {
    public HomeMixGoodsBean goods;
    public HomeMixArticalBean article;
}
