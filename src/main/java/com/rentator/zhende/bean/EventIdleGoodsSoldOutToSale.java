/*
 * Serializable message carrying one public int position from its constructor, with no validation.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsSoldOutToSale implements Serializable {

	public int position;

	public EventIdleGoodsSoldOutToSale(int position_) {
		position = position_;
	}
}
