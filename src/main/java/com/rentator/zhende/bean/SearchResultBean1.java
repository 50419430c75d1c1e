/*
 * Search result with matched class and brand names, a returned keyword and goods.
 */
package com.rentator.zhende.bean;

import java.util.List;

public class SearchResultBean1 {

    public List<String> match_class;
    public String return_keyword;
    public List<String> match_brand;
    public List<GoodsListBean> goods_list;

}
