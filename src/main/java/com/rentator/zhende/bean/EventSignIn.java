/*
 * An empty Serializable class whose instances carry nothing beyond their type.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventSignIn implements Serializable{
}
