package com.rentator.zhende.bean;

/**
 * Holds a single icon string.
 */
public class BottomIcon {

    public String icon;

}
