package com.rentator.zhende.bean;

import java.util.List;

/**
 * 我关注的店铺列表返回数据
 */
public class MyCareShopBean {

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

        private List<FollowListBean> follow_list;

        public List<FollowListBean> getFollow_list() {
            return follow_list;
        }

        /**
         * One followed store. The counts are text and may be null.
         */
        public static class FollowListBean {
            private String store_id;
            private String store_name;
            private String member_avatar_url;
            private String online_count;//在售
            private String selloff_count;//已售
            private String fans_count;//粉丝

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getMember_avatar_url() {
                return member_avatar_url;
            }

            public String getOnline_count() {
                return online_count;
            }

            public String getSelloff_count() {
                return selloff_count;
            }

            public String getFans_count() {
                return fans_count;
            }
        }
    }
}
