/*
 * Deposit info with price value, text and a have_goods marker, all strings.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

/**
 * class:押金信息
 */

public class UserDepositBean implements Serializable {

    public String price_value;
    public String deposit_text;
    public String have_goods;
}
