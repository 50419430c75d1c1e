/*
 * Empty Serializable type; instances hold no data, just their class identity.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsNotPass implements Serializable {
}
