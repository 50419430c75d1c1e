/*
 * One tab entry: a title and whether it is currently selected.
 */
package com.rentator.zhende.bean;

public class GuanFangZhiFaTabBean {
    public String title;
    public boolean isSelected;
}
