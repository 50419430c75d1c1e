package com.rentator.zhende.bean;

import java.util.List;

/**
 * 时尚资讯文章列表 (wm-api.php?act=posts&op=list) 返回数据
 */
public class FashionBean {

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

        private List<PostsListBean> posts_list;

        public List<PostsListBean> getPosts_list() {
            return posts_list;
        }

        /**
         * One article. post_date is a Unix time in seconds; the two meta values are counts.
         */
        public static class PostsListBean {
            private String post_title;
            private String post_link;
            private String post_thumbnail_src;
            private long post_date;
            private int meta_ratings_users;//点赞数
            private int meta_views;//浏览次数

            public String getPost_title() {
                return post_title;
            }

            public String getPost_link() {
                return post_link;
            }

            public String getPost_thumbnail_src() {
                return post_thumbnail_src;
            }

            public long getPost_date() {
                return post_date;
            }

            public int getMeta_ratings_users() {
                return meta_ratings_users;
            }

            public int getMeta_views() {
                return meta_views;
            }
        }
    }
}
