/*
 * Empty Serializable type with no fields; its class is its only content.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventOnSaleXiaJia implements Serializable {
}
