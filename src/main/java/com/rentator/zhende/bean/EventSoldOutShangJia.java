/*
 * Fieldless Serializable type; an instance carries nothing but its class.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventSoldOutShangJia implements Serializable {
}
