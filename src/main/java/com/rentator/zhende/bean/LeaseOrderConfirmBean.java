package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class LeaseOrderConfirmBean implements Serializable {
    public AddressInfoBean address_info;//收货地址信息
    public LeaseGoodsDetailed goods;//商品信息
    public List<RedPacketUseBean> red_list;//红包列表信息
    public String red_sum;//红包总数
    public String use_red;//可使用哦 1有 0无
    /**
     * is_cert and is_first use 1 and 2, not the 1 and 0 used by use_red.
     */
    public String is_cert;//1实名 2需要实名
    public String is_first;//1首次用 2不是
}
