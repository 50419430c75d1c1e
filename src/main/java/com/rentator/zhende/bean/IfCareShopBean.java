package com.rentator.zhende.bean;

/**
 * 是否关注店铺 / 关注操作 (act=v3_shop&op=check_follow, op=follow) 返回数据
 */
public class IfCareShopBean {

    /**
     * Stays null when the response has no datas key.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * check_follow: 0 未关注, 1 已关注; follow: 1 操作成功. A missing value reads 0.
         */
        private int result;

        public int getResult() {
            return result;
        }
    }
}
