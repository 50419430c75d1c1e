/*
 * Serializable wrapper around a list of LeaseOrderGroupListBean orders.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaseOrderListBean implements Serializable {

    public ArrayList<LeaseOrderGroupListBean> order;
}
