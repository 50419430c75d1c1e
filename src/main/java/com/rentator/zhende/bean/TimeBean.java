package com.rentator.zhende.bean;

/**
 * 服务器当前时间接口返回数据：{"datas":{"time":"..."}}，time 为秒级时间戳字符串，用于倒计时。
 */
public class TimeBean {

    /**
     * Null when the response has no datas object.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * Server time in seconds since the epoch, kept as text.
         */
        private String time;

        public String getTime() {
            return time;
        }
    }
}
