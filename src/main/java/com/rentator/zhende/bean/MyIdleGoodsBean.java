package com.rentator.zhende.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**我的闲置商品列表的解析类
 */
public class MyIdleGoodsBean {
    /**
     * The list is null until assigned, so iterating it needs a null check first.
     */
    public ArrayList<GoodsListBean> goods_list;

    /**
     * 整个返回 {code, hasmore, datas:{goods_list}} 直接解析成本类时用：hasmore 和 datas。
     * The field is not named datas, so JsonParser.parseResult still reads this class as the datas
     * of a ResultData, as the goods pages ask for it.
     */
    private boolean hasmore;
    @SerializedName("datas")
    private DatasBean wholeDatas;

    public boolean isHasmore() {
        return hasmore;
    }

    public DatasBean getDatas() {
        return wholeDatas;
    }

    public static class DatasBean {

        private List<GoodsListBean> goods_list;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        /**
         * 一件闲置商品：字段即 {@link com.rentator.zhende.bean.GoodsListBean} 的公有字段，这里加上列表读的 getter。
         */
        public static class GoodsListBean extends com.rentator.zhende.bean.GoodsListBean {

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public String getGoods_quality_name() {
                return goods_quality_name;
            }

            public String getGoods_storage() {
                return goods_storage;
            }

            public String getGoods_addtime() {
                return goods_addtime;
            }

            public String getPolished_time() {
                return polished_time;
            }
        }
    }
}
