/*
 * Serializable message holding one public goods_id String from its constructor, stored even when
 * null.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsOnSaleEdit implements Serializable {

	public String goods_id;

	public EventIdleGoodsOnSaleEdit(String goods_id_) {
		goods_id = goods_id_;
	}
}
