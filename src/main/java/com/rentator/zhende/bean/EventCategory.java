/*
 * Carries a reference to a list of ClassListBean entries, not a copy of it.
 */
package com.rentator.zhende.bean;

import java.util.List;

public class EventCategory {
    public List<ClassListBean> class_list;

    public EventCategory(List<ClassListBean> class_list) {
        this.class_list = class_list;
    }
}
