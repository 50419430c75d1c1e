/*
 * Image URL plus an isAddImage flag that defaults to false.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseImageBean implements Serializable {
    public String imageUrl ;
    public boolean isAddImage = false;
}
