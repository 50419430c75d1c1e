package com.rentator.zhende.bean;

import java.util.List;

/**
 * 物流状态 (审核/物流日志) 返回数据
 */
public class CheckStateBean {

    /**
     * Stays null when the response has no datas key.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * Newest entry first; the adapter highlights index 0.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One log entry. log_time is a Unix time in seconds, as text.
         */
        public static class ResultBean {
            private String log_msg;
            private String log_time;

            public String getLog_msg() {
                return log_msg;
            }

            public String getLog_time() {
                return log_time;
            }
        }
    }
}
