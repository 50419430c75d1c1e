/*
 * Takes no constructor arguments. isCreate starts false and status null until assigned directly.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventCreateCoupon implements Serializable {
    public boolean isCreate = false;
    public String status;
}
