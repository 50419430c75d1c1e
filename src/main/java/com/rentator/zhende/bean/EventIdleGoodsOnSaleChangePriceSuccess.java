/*
 * Empty Serializable type with no fields; the class alone carries the meaning.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsOnSaleChangePriceSuccess implements Serializable {

}
