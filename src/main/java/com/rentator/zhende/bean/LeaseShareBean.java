/*
 * Serializable holder of a single share_img string.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseShareBean implements Serializable {

    public String share_img;
}
