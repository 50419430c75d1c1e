/*
 * Fieldless Serializable type; an instance carries nothing beyond its class.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsDetailOnsaleToXiajiaAndPolish implements Serializable {
}
