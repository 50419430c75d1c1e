/*
 * Event pairing a list position with the full list of maps. The constructor stores the list
 * reference as given, without copying it.
 */
package com.rentator.zhende.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description: 用于传递map
 */

public class EventMap {
    public int position;
    public ArrayList<Map<String, Object>> allList;

    public EventMap(int position, ArrayList<Map<String, Object>> allList) {
        this.position = position;
        this.allList = allList;

    }
}
