package com.rentator.zhende.bean;

import java.io.Serializable;

/**
 * Description 卖家  卖出去的宝贝状态，点击做同步提醒
 */

public class EventIdleGoodsDetailSoldOut implements Serializable{
}
