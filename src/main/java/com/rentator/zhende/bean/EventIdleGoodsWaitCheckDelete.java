/*
 * Serializable message with one public int position, stored as passed, with no bounds check.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsWaitCheckDelete implements Serializable{
	public int position;

	public EventIdleGoodsWaitCheckDelete(int position_) {
		position = position_;
	}
}
