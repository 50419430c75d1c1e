/*
 * Holds a phone number and a password as plain strings in public, mutable fields.
 */
package com.rentator.zhende.bean;

/**登录界面登录按钮传递数据到我的里面--这个是登录进去之前*/
public class EventLoginIn {
	public String phoneNumber;
	public String password;

	public EventLoginIn(String phoneNumber, String password) {
		this.phoneNumber = phoneNumber;
		this.password = password;
	}
}
