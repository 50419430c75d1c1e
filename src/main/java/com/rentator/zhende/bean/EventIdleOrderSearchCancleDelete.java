/*
 * Serializable message holding one public order_id String, stored by the constructor as given.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleOrderSearchCancleDelete implements Serializable{

	public String order_id;

	public EventIdleOrderSearchCancleDelete(String order_id_) {
		order_id = order_id_;
	}
}
