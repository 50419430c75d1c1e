/*
 * Empty Serializable type without fields; only its class identifies it.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleOrderDetailCompleteDelete implements Serializable {

}
