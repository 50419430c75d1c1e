/*
 * Order id, amount, state code and valid_time, each kept as a String.
 */
package com.rentator.zhende.bean;

public class LeasePayCenterBean {

    public String order_id;
    public String order_amount;
    /**
     * 1.支付押金2成交租金3续租租金 4支付日租金超时，库存未锁定
     */
    public String order_state;
    public String valid_time;

}
