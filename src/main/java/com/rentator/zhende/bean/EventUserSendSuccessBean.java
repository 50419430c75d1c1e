/*
 * An empty class with no fields. Unlike its neighbours, it is not Serializable.
 */
package com.rentator.zhende.bean;

public class EventUserSendSuccessBean { //买家退货页面
}
