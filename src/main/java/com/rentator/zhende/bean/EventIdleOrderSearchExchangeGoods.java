/*
 * Serializable message carrying one public order_id String, set at construction and stored even if
 * null.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleOrderSearchExchangeGoods implements Serializable {

	public String order_id;

	public EventIdleOrderSearchExchangeGoods(String order_id_) {
		order_id = order_id_;
	}
}
