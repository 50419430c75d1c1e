package com.rentator.zhende.bean;

/**
 * Holds one goods entry and one article; either is null if the payload omits it.
 */
public class HomeMixBean {
    public HomeMixGoodsBean goods;
    public HomeMixArticalBean article;
}
