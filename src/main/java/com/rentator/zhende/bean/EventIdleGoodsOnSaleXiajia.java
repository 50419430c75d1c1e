/*
 * Serializable message holding one public int position, which the constructor copies without
 * checks.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsOnSaleXiajia implements Serializable{
	public int position;

	public EventIdleGoodsOnSaleXiajia(int position_) {
		position = position_;
	}
}
