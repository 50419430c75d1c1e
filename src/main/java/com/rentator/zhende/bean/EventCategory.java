package com.rentator.zhende.bean;

import java.util.List;

/**
 * Event wrapping class_list. The list is shared, not copied.
 */
public class EventCategory {
    public List<BrandAndCategoryBean.DatasBean.ClassListBean> class_list;

    public EventCategory(List<BrandAndCategoryBean.DatasBean.ClassListBean> class_list) {
        this.class_list = class_list;
    }
}
