/*
 * Logistics query result nested three levels deep. The top holds a code and two DatasBean slots;
 * each DatasBean holds one ResultBean, and each ResultBean holds delivery fields and a list of
 * RouterBean steps with address, status message and time. Every level has only plain getters and
 * setters, so reading a step means calling getData() or getDatas(), then getResult(), then
 * getRouter(), and any link on that path may be null.
 */
package com.rentator.zhende.bean;

import java.util.List;

/**
 * 物流查询实体类
 */

public class WuLiuCheckBean {

    private int code;
    /**
     * data and datas share one type, and this class never copies one into the other, so a caller
     * has to check whichever one was filled.
     */
    private DatasBean data;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public DatasBean getData() {
        return data;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DatasBean data) {
        this.data = data;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            private String delivery_message;
            private String delivery_status;
            private String delivery_id;
            /**
             * Held and returned by reference with no ordering applied here; steps keep the order
             * in which the list was filled.
             */
            private List<RouterBean> router;

            public String getDelivery_id() {
                return delivery_id;
            }

            public String getDelivery_message() {
                return delivery_message;
            }

            public String getDelivery_status() {
                return delivery_status;
            }

            public List<RouterBean> getRouter() {
                return router;
            }

            public void setDelivery_id(String delivery_id) {
                this.delivery_id = delivery_id;
            }

            public void setDelivery_message(String delivery_message) {
                this.delivery_message = delivery_message;
            }

            public void setDelivery_status(String delivery_status) {
                this.delivery_status = delivery_status;
            }

            public void setRouter(List<RouterBean> router) {
                this.router = router;
            }

            public static class RouterBean {

                private String address;
                private String statue_message;
                /**
                 * Kept as text; nothing here parses it or sorts router steps by it.
                 */
                private String time;

                public String getAddress() {
                    return address;
                }

                public String getStatue_message() {
                    return statue_message;
                }

                public String getTime() {
                    return time;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setStatue_message(String statue_message) {
                    this.statue_message = statue_message;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }
    }
}
