/*
 * Empty Serializable type without fields; the class itself is the whole message.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventEditIdleGoodsSuccess implements Serializable {
}
