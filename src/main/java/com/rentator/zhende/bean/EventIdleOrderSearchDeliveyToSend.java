/*
 * Serializable message with one public int position, copied from the constructor with no checks.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleOrderSearchDeliveyToSend implements Serializable {

	public int position;

	public EventIdleOrderSearchDeliveyToSend(int position_) {
		position = position_;
	}
}
