package com.rentator.zhende.bean;

/**
 * 官方地址信息 (act=v3_basic&op=official_address) 返回数据，订单详情里用它显示客服电话。
 */
public class OfficalAddressBean {

    /**
     * Null when the response has no datas object.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {

            /**
             * 客服电话, as text.
             */
            private String service;

            public String getService() {
                return service;
            }
        }
    }
}
