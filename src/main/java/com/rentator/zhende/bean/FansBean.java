package com.rentator.zhende.bean;

import java.util.List;

/**
 * 店铺粉丝列表 (act=v3_shop&op=fans) 返回数据
 */
public class FansBean {

    /**
     * A primitive, so a missing value reads false, the same as "no further page".
     */
    private boolean hasmore;
    /**
     * Stays null when the response has no datas key.
     */
    private DatasBean datas;

    public boolean isHasmore() {
        return hasmore;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private List<FansListBean> fans_list;

        public List<FansListBean> getFans_list() {
            return fans_list;
        }

        /**
         * One fan: the fan's own store and avatar.
         */
        public static class FansListBean {
            private String store_id;
            private String store_name;
            private String member_avatar_url;

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getMember_avatar_url() {
                return member_avatar_url;
            }
        }
    }
}
