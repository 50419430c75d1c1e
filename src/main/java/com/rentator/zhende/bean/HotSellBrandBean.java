package com.rentator.zhende.bean;

import java.util.List;

/**
 * 热销品牌 (act=brand&op=getHotBrand) 返回数据; datas is the brand list itself
 */
public class HotSellBrandBean {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * One hot brand. brand_id is text.
     */
    public static class DatasBean {
        private String brand_id;
        private String brand_name;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
