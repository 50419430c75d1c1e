/*
 * Serializable message holding one public order_id String from its constructor, with null accepted
 * unchanged.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleOrderSearchCompleteDelete implements Serializable{

	public String order_id;

	public EventIdleOrderSearchCompleteDelete(String order_id_) {
		order_id = order_id_;
	}
}
