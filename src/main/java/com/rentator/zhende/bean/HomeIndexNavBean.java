/*
 * One nav entry: icon, type, name and an is_have_red flag, all held as text.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeIndexNavBean implements Serializable {
    public String nav_icon;
    public String nav_type;
    public String nav_name;
    public String is_have_red;
}
