/*
 * One index entry with a type string and a field per section shape; special_2, special_3 and
 * special_4 share HomeSpecial3Bean, and three fields share HomeArtical1Bean.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeIndexBean implements Serializable {
    public String type;
    public HomeBannerBean banner;
    public HomeArtical1Bean article_1;
    public HomeArtical1Bean quick_buy_alone;
    public HomeMixBean mix;
    public HomeSpecial3Bean special_2;
    public HomeSpecial3Bean special_4;
    public HomeSpecial3Bean special_3;
    public HomeArtical1Bean special_1;

}
