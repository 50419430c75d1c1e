/*
 * Wraps one changedSuccess boolean in a public field set by the constructor.
 */
package com.rentator.zhende.bean;

public class EventChangedSuccess {
	public boolean changedSuccess;

	public EventChangedSuccess(boolean changedSuccess) {
		this.changedSuccess = changedSuccess;
	}
}
