/*
 * Describes a child category by id, parent id, name and picture. The constructor leaves the
 * isChecked and isAll flags false and fatherIndex at 0 until the caller sets them.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class ChildClassBean implements Serializable {
    public String gc_id;
    public String gc_parent_id;
    public String gc_name;
    public String pic;
    public boolean isChecked;
    public boolean isAll;
    //父分类
    public int fatherIndex;

    public ChildClassBean(String gc_id, String gc_parent_id, String gc_name, String pic) {
        this.gc_id = gc_id;
        this.gc_parent_id = gc_parent_id;
        this.gc_name = gc_name;
        this.pic = pic;
    }
}
