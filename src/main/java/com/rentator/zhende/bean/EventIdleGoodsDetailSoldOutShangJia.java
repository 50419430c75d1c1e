/*
 * Empty Serializable type with no state; only its class matters.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsDetailSoldOutShangJia implements Serializable {
}
