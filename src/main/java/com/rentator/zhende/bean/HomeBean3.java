/*
 * Serializable section holding a HomeContentBean list plus the "more" link fields; its start_time
 * and end_time are text, while HomeContentBean keeps them as ints.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean3 implements Serializable{
    public String more_image;
    public String type;
    public String opt_id;
    public String start_time;
    public String end_time;
    public List<HomeContentBean> content;
    public String is_more;
    public String more_title;
    public String more_type;
    public String more_value;
    public String more_type_id;
    public String is_many;
    public String is_search_new;
}
