/*
 * Declares no fields or methods, so each instance is interchangeable and its type is the whole
 * message.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventSendGoodsSuccess implements Serializable{ //发货页面发货成功
}
