/*
 * Carries a map from String keys to lists of strings. It keeps the caller's HashMap reference, so
 * later edits to that map show here.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class EventBrandBean implements Serializable{	//品牌筛选
    public HashMap<String,ArrayList<String>> mMap;

    public EventBrandBean(HashMap<String,ArrayList<String>> mMap){
        this.mMap = mMap;
    }
}
