/*
 * Serializable pair of name and order key with a checked flag; the constructor sets only the two
 * strings.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class SearchOrderBean  implements Serializable {

    public boolean isChecked;
    public String gc_name;
    public String order_key;

    public SearchOrderBean(String gc_name,String order_key){

        this.gc_name=gc_name;
        this.order_key=order_key;
    }
}
