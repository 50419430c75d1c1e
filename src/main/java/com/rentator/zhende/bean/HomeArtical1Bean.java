/*
 * Serializable block with title, image, an int type_id, type text and a data string.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeArtical1Bean implements Serializable {
    public String title;
    public String image;
    public int type_id;
    public String type;
    public String data;
}
