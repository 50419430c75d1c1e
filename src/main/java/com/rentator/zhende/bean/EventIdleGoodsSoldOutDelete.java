/*
 * Serializable message with one public int position, set once by the constructor, with no range
 * check.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsSoldOutDelete implements Serializable{
	public int position;

	public EventIdleGoodsSoldOutDelete(int position_) {
		position = position_;
	}
}
