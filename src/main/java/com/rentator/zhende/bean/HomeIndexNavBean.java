package com.rentator.zhende.bean;

public class HomeIndexNavBean {
    public String nav_icon;
    public String nav_type;
    public String nav_name;
    /**
     * A String flag, so compare it as text rather than as a boolean.
     */
    public String is_have_red;
}
