/*
 * Carries three references without copying them: a map from string keys to string lists, a list of
 * BrandBean entries and a set of strings.
 */
package com.rentator.zhende.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class EventNewBrandBean {
    public HashMap<String, ArrayList<String>> mBrandMap;
    public List<BrandBean> mHot_brand;
    public Set<String> mLetters;

    public EventNewBrandBean(HashMap<String, ArrayList<String>> mBrandMap, List<BrandBean> mHot_brand, Set<String> mLetters) {
        this.mBrandMap = mBrandMap;
        this.mHot_brand = mHot_brand;
        this.mLetters = mLetters;
    }
}
