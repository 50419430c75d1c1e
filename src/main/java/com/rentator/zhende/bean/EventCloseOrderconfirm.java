/*
 * Serializable carrier of one public boolean flag, set once through the constructor.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

/**
 * Description 关闭订单确认界面
 */

public class EventCloseOrderconfirm implements Serializable {

	public boolean close;

	public EventCloseOrderconfirm(boolean close_) {
		close = close_;
	}
}
