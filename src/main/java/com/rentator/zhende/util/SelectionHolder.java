/*
 * Process-wide singleton holding an insertion-ordered map of selection keys to values plus a
 * separate map of extras. Both maps are created lazily by their getters, or the selection map can
 * be replaced with a caller's; reset drops the instance so the next getInstance starts empty.
 */
package com.rentator.zhende.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类描述：  保存已选择条目的单例
 */

public class SelectionHolder {

    private LinkedHashMap<String, String> selections;
    private String emptyKey;
    private static SelectionHolder instance;

    public static synchronized SelectionHolder getInstance() {
        if (instance == null) {
            instance = new SelectionHolder();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Stores the caller's map itself, so clearAll and later puts act on that same object.
     */
    public void setSelections(LinkedHashMap<String, String> selections) {
        this.selections = selections;
    }

    private HashMap<String, String> extras;

    public HashMap<String, String> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras;
    }

    public void clearAll() {
        if (selections != null) {
            selections.clear();
        }
        if (extras != null) {
            extras.clear();
        }
    }

    public LinkedHashMap<String, String> getSelections() {
        if (selections == null) {
            selections = new LinkedHashMap<>();
        }
        return selections;
    }

    /**
     * Counts non-empty values in insertion order up to the first empty one, which stops the count
     * and is kept as emptyKey. {a:"1", b:"", c:"3"} gives 1 with emptyKey "b"; a fully filled map
     * gives its size with emptyKey null. A null or empty map leaves emptyKey as it was.
     */
    public int countNonEmpty() {
        int count = 0;
        if (selections != null) {
            for (Map.Entry<String, String> entry : selections.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    count++;
                    emptyKey = null;
                } else {
                    emptyKey = entry.getKey();
                    break;
                }
            }
        }
        return count;
    }

    public String getEmptyKey() {
        return emptyKey;
    }

    /**
     * Joins the non-empty values with commas and drops the trailing one, so the map above gives
     * "1,3". It reads selections directly, so the map must already exist.
     */
    public String joinSelections() {
        String selectIds = "";
        for (Map.Entry<String, String> entry : selections.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                selectIds += entry.getValue() + ",";
            }
        }
        if (selectIds.endsWith(",")) {
            selectIds = selectIds.substring(0, selectIds.lastIndexOf(","));
        }
        return selectIds;
    }
}
