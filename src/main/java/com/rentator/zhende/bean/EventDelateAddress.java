/*
 * Wraps one delete boolean in a public field set by the constructor.
 */
package com.rentator.zhende.bean;

public class EventDelateAddress {
	public boolean delete;

	public EventDelateAddress(boolean delete) {
		this.delete = delete;
	}
}
