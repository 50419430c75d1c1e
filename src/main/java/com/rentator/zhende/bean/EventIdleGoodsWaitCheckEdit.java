/*
 * Serializable message carrying one public goods_id String, set by the constructor, null allowed.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsWaitCheckEdit  implements Serializable{

	public String goods_id;

	public EventIdleGoodsWaitCheckEdit(String goods_id_) {
		goods_id = goods_id_;
	}
}
