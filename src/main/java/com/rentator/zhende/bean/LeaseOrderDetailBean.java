/*
 * Serializable wrapper holding one LeaseOrderGroupListBean in its order field.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseOrderDetailBean implements Serializable {
    public LeaseOrderGroupListBean order;
}
