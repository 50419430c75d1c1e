/*
 * Holds a category label together with its id, taken from the gc_id argument.
 */
package com.rentator.zhende.bean;

//品类
public class EventPinLei {
    private String gc_id;
    public String id;
    public String text;

    public EventPinLei(String text, String gc_id) {
        this.text = text;
        this.id = gc_id;
    }

}
