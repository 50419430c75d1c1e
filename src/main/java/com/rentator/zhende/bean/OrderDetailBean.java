package com.rentator.zhende.bean;

import java.util.List;

/**
 * 订单详情 (act=store_order&op=order_detail) 返回数据。
 */
public class OrderDetailBean {

    /**
     * Null when the response has no datas object.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * The order itself is the first entry.
         */
        private List<OrderListBean> order_list;

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }
    }
}
