/*
 * Serializable message with one public int position, set by the constructor without any range
 * check.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

/**
 * Description 在售 修改价格
 */

public class EventIdleGoodsOnSaleChangePrice implements Serializable{
	public int position;

	public EventIdleGoodsOnSaleChangePrice(int position_) {
		position = position_;
	}
}
