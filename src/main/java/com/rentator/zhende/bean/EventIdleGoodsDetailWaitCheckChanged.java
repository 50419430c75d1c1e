/*
 * Serializable type without fields, distinguished from the others only by its class.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsDetailWaitCheckChanged implements Serializable{
}
