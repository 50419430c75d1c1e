/*
 * Empty Serializable type with no fields; only its class carries meaning.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventByPatch implements Serializable {
}
