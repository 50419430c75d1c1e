/*
 * Groups a category list and a hot-brand list into one object.
 */
package com.rentator.zhende.bean;

import java.util.List;

public class BrandAndCategoryBean1 {

    public List<ClassListBean> class_list;
    public List<HotBrandBean> hot_brand;
}
