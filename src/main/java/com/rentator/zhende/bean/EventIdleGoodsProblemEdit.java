/*
 * Serializable message carrying one public goods_id String given at construction, null included.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsProblemEdit implements Serializable{

	public String goods_id;

	public EventIdleGoodsProblemEdit(String goods_id_) {
		goods_id = goods_id_;
	}
}
