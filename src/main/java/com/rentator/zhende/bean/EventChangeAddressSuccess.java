/*
 * Holds the hasChanged boolean in a public field that the constructor assigns.
 */
package com.rentator.zhende.bean;

/**显示点击收货地址按钮调用的数据是否有变化--true就有变化*/
public class EventChangeAddressSuccess {
	public boolean hasChanged;
	
	public EventChangeAddressSuccess(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}
}
