package com.rentator.zhende.bean;

public class HomeIndexCount {
    /**
     * Both counts are text; parse them before arithmetic or numeric formatting.
     */
    public String sum_goods;
    public String sum_order_amount;
}
