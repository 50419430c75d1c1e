/*
 * Holds one nickname string in a final public field, fixed at construction.
 */
package com.rentator.zhende.bean;

/**微信绑定获取到微信名之后通知我的”页面刷新头像昵称”*/
public class EventOnlyBoundWxBean {
	public final String nickname;

	public EventOnlyBoundWxBean(String nickname) {
		this.nickname = nickname;
	}
}
