/*
 * One banner entry; unlike HomeArtical1Bean, its type_id is held as text.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeBannerItemBean implements Serializable {
    public String image;
    public String type_id;
    public String type;
    public String data;
}
