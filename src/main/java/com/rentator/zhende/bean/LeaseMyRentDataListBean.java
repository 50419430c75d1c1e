package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseMyRentDataListBean implements Serializable {

    public String id;//分组ID
    public String s_time;//租期起始日 2017年01月01日
    public String e_time;//租期结束日 2017年01月01日
    /**
     * Codes 0-6 match LeaseOrderGroupListBean.status, which also lists 7 and 8.
     */
    public String status;//0待支付 1租期中 2退租 3待客户发货 4待评价 5待客户退货 6待服务商发货
    public String rent_amount;//租金小计 8.00
    public String rent_date;//租期 1M/3M/6M/
}
