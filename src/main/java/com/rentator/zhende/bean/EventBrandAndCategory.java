/*
 * Wraps a list of string-keyed maps; the constructor stores its allData argument as letterList.
 */
package com.rentator.zhende.bean;

import java.util.ArrayList;
import java.util.Map;

public class EventBrandAndCategory {
    public ArrayList<Map<String, Object>> letterList;

    public EventBrandAndCategory(ArrayList<Map<String, Object>> allData) {
        this.letterList = allData;

    }
}
