/*
 * Holds one changed boolean in a public field that the constructor assigns.
 */
package com.rentator.zhende.bean;

/**
 * 改变订单的数量
 */
public class EventOrderNumChange {
	public boolean changed;

	public EventOrderNumChange(boolean changed) {
		this.changed = changed;
	}
}
