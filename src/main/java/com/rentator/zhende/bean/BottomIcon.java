/*
 * Holds a single icon string and is Serializable, so it can be written with Java serialization.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class BottomIcon implements Serializable {

    public String icon;

}
