/*
 * Category id and name plus an is_selected flag that starts false.
 */
package com.rentator.zhende.bean;

public class LeaseClassBean {
    public String gc_id;//类别id
    public String gc_name;//类别名称
    public boolean is_selected = false;
}
