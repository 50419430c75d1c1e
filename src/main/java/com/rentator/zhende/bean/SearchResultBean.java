/*
 * Search response holding a code, paging info and a nested list of goods under datas.
 */
package com.rentator.zhende.bean;

import java.util.List;

public class SearchResultBean {

    public int code;
    public DatasBean datas;
    public int page_total;
    public boolean hasmore;

    public static class DatasBean {
        public List<GoodsListBean> goods_list;

    }
}
