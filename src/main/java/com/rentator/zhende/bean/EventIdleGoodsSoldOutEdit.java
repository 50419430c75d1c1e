/*
 * Serializable message holding one public goods_id String, which the constructor takes as given.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsSoldOutEdit implements Serializable {

	public String goods_id;

	public EventIdleGoodsSoldOutEdit(String goods_id_) {
		goods_id = goods_id_;
	}
}
