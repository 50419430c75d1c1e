/*
 * Serializable holder of a single moments_id string.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseSendShowOrderBean implements Serializable {
    public String moments_id;

}
