/*
 * Serializable message with one public int position, stored unchecked, so negative values are
 * kept.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsProblemDelete implements Serializable{
	public int position;

	public EventIdleGoodsProblemDelete(int position_) {
		position = position_;
	}
}
