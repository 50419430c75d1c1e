/*
 * Holds, as one shared instance, the attributes and photo paths being gathered for a goods
 * posting. Photo slots live in an insertion-ordered map from slot key to path, where an empty or
 * null path marks an unfilled slot. getPhotoNum counts filled slots up to the first gap and
 * remembers that gap's key for getCurrentPhotoKey, delPhoto empties a slot by position, and
 * getPhotoPaths joins the filled paths with commas. destoryParams empties both maps on the current
 * instance, while destory drops the instance so the next create builds a fresh one.
 */
package com.rentator.zhende.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SendGoodsManager {

    private static SendGoodsManager sendGoodsManager = null;

    private HashMap<String, String> param_attrs;

    private LinkedHashMap<String, String> param_photos;

    private String currentPhotoKey;

    /**
     * Synchronized so that concurrent first calls end up sharing a single instance.
     */
    public synchronized static SendGoodsManager create() {
        if (sendGoodsManager == null) {
            sendGoodsManager = new SendGoodsManager();
        }
        return sendGoodsManager;
    }

    public HashMap<String, String> getParam_attrs() {
        if (this.param_attrs == null) {
            this.param_attrs = new HashMap<>();
        }
        return param_attrs;
    }

    public static void destory() {
        sendGoodsManager = null;
    }

    public void destoryParams() {
        if (param_photos != null) {
            param_photos.clear();
        }
        if (param_attrs != null) {
            param_attrs.clear();
        }
    }

    public LinkedHashMap<String, String> getParam_photos() {
        if (this.param_photos == null) {
            this.param_photos = new LinkedHashMap<>();
        }
        return param_photos;
    }

    public void setParam_photos(LinkedHashMap<String, String> param_photos) {
        this.param_photos = param_photos;
    }

    /**
     * Scans slots in insertion order and stops at the first empty one, so {a:"p1", b:null, c:"p3"}
     * gives 1 with current key b; when every slot is filled the key ends as null.
     */
    public int getPhotoNum() {
        int count = 0;
        if (param_photos != null) {
            Set<Map.Entry<String, String>> entrySet = param_photos.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String photoPath = entry.getValue();
                if (!TextUtils.isEmpty(photoPath)) {
                    count++;
                    currentPhotoKey = null;
                } else {
                    currentPhotoKey = key;
                    break;
                }
            }
        }
        return count;
    }

    public String getCurrentPhotoKey() {
        return currentPhotoKey;
    }

    /**
     * Assumes the photo map already exists; a position past the end changes nothing. Putting null
     * on the existing key keeps that slot's place in the order instead of removing it.
     */
    public void delPhoto(int position) {
        Set<Map.Entry<String, String>> entrySet = param_photos.entrySet();
        int count = 0;
        for (Map.Entry<String, String> entry : entrySet) {
            if (position == count) {
                String key = entry.getKey();
                param_photos.put(key, null);
                break;
            }
            count++;
        }
    }

    /**
     * For {a:"x", b:null, c:"y"} the loop builds "x,y," and the trailing comma is cut to give
     * "x,y"; with no filled slots the result is an empty string.
     */
    public String getPhotoPaths() {
        String photoPaths = "";
        if (param_photos == null) {
            return photoPaths;
        }
        Set<Map.Entry<String, String>> entrySet = param_photos.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                photoPaths = photoPaths + entry.getValue() + ",";
            }
        }
        if (photoPaths.endsWith(",")) {
            photoPaths = photoPaths.substring(0, photoPaths.lastIndexOf(","));
        }
        return photoPaths;
    }
}
