package com.rentator.zhende.bean;

import java.util.List;

/**
 * 按标签搜索商品 (act=v3_goods&op=goods_tag_list_new) 返回数据。
 * The goods entries have the same keys as HomeBean.Recent_top_search, so they are parsed as that.
 */
public class SearchTagBean {

    /**
     * Reads false when the key is absent.
     */
    private boolean hasmore;

    /**
     * Null when the response has no datas object.
     */
    private DatasBean datas;

    public boolean isHasmore() {
        return hasmore;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private List<HomeBean.Recent_top_search> goods_list;

        public List<HomeBean.Recent_top_search> getGoods_list() {
            return goods_list;
        }
    }
}
