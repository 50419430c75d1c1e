/*
 * Serializable holder of three class name strings as public fields, with no behavior.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class BindClassListBean implements Serializable {

    public String class_1_name;
    public String class_2_name;
    public String class_3_name;

}
