/*
 * Two totals kept as text, so parse them before any arithmetic.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeIndexCount implements Serializable {
    public String sum_goods;
    public String sum_order_amount;
}
