package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收支明细列表返回数据
 */
public class ExpenditureBean implements Serializable {

    /**
     * Stays null when the response has no datas key.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {

        private List<LogListBean> log_list;

        public List<LogListBean> getLog_list() {
            return log_list;
        }

        /**
         * One income or expense record. All values are strings: lg_type names the kind
         * (order_pay, cash_apply, ...), lg_av_amount the amount, lg_status the withdrawal
         * state ("0" applied, "1" done, "2" failed), and the two times are Unix seconds.
         */
        public static class LogListBean implements Serializable {
            private String lg_type;
            private String lg_av_amount;
            private String lg_status;
            private String lg_add_time;
            private String apply_time;

            public String getLg_type() {
                return lg_type;
            }

            public String getLg_av_amount() {
                return lg_av_amount;
            }

            public String getLg_status() {
                return lg_status;
            }

            public String getLg_add_time() {
                return lg_add_time;
            }

            public String getApply_time() {
                return apply_time;
            }
        }
    }
}
