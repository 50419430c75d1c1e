package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Describes a category: mostly string fields, its child categories, and its attributes stored in a
 * HashMap keyed by Integer.
 */
public class ClassListBean implements Serializable {
    //自定义被选择属性
    public boolean isChecked;
    public String gc_id;
    public String image;
    public String text;
    public String gc_name;
    public String is_show;
    public String type_id;
    public String type_name;
    public String gc_type;
    public String gc_description;
    public String gc_parent_id;
    public String gc_virtual;
    public String gc_sort;
    public String commis_rate;
    public String gc_title;
    public String gc_keywords;
    public String category_img;
    public List<String> photo_remark;
    public String category_new_img;
    /**
     * diy_attr is typed Object, so check its runtime type before using it.
     */
    public Object diy_attr;
    public List<ChildClassBean> child_class;
    /**
     * The keys are Integer, so a lookup with a String such as "1" finds nothing and returns null;
     * use the Integer 1.
     */
    public HashMap<Integer,AttrListBean> attr_list;
}
