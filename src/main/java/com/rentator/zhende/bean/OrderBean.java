package com.rentator.zhende.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表返回数据：hasmore 加 datas.order_group_list（按支付单分组的订单）。
 */
public class OrderBean {

    /**
     * Whether another page can be loaded. Reads false when the key is absent.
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

        private List<OrderGroupListBean> order_group_list;

        /**
         * The entries are {@link OrderGroupListBean}, which extends
         * {@link com.rentator.zhende.bean.OrderGroupListBean}, so the same list can be read as a
         * list of either type: the element type is taken from the caller's assignment. Adding
         * plain com.rentator.zhende.bean.OrderGroupListBean entries is only safe while the list is
         * read as that type. Null when the key is absent.
         */
        @SuppressWarnings("unchecked")
        public <T extends com.rentator.zhende.bean.OrderGroupListBean> List<T> getOrder_group_list() {
            return (List<T>) order_group_list;
        }

        /**
         * One payment group. The keys are those of
         * {@link com.rentator.zhende.bean.OrderGroupListBean}, whose public fields it inherits
         * (pay_sn, order_list, ...); this class adds the getters the adapters read.
         */
        public static class OrderGroupListBean extends com.rentator.zhende.bean.OrderGroupListBean {

            public String getAdd_time() {
                return add_time;
            }

            public String getPay_amount() {
                return pay_amount;
            }

            /**
             * The orders paid together in this group. Null when the key is absent.
             */
            public ArrayList<OrderListBean> getOrder_list() {
                return order_list;
            }
        }
    }
}
