/*
 * Wraps order_group_list, a list of OrderGroupListBean groups, as one Serializable object.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述 包含list的类
 */

public class OrderBean1 implements Serializable {

    public ArrayList<OrderGroupListBean> order_group_list;
}
