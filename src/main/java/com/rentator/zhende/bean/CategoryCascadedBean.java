/*
 * Serializable category record of string fields plus a nested child list.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryCascadedBean implements Serializable {


    public String gc_name;
    public String gc_id;
    public String gc_parent_id;
    public String commis_rate;
    /**
     * No initializer, so this list stays null until assigned.
     */
    public ArrayList<ChildClassBean> child_class;
}
