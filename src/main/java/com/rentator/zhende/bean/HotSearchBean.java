package com.rentator.zhende.bean;

import java.util.List;

/**
 * 热搜词 (act=v5_tag&op=hot_search) 返回数据
 */
public class HotSearchBean {

    /**
     * Stays null when the response has no datas key.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * Hot search words, most popular first.
         */
        private List<String> hot_search;

        public List<String> getHot_search() {
            return hot_search;
        }
    }
}
