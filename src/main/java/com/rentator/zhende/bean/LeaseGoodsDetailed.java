package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes moments and user_deposit, so their types must be Serializable as
 * well.
 */
public class LeaseGoodsDetailed implements Serializable {
    public String id;//商品ID
    public String is_rent;//0是未上架 1是库存 2是已预约 3是已出租 4是已转租
    public List<String> image;//商品疮痍
    public List<String> tag;//标签
    public String name;//商品名称
    public String gc_id;
    public String brand_id;
    public String gc_name_1;//一级分类
    public String gc_name_2;//二级分类
    public String brand_name;//品牌
    public String degree;//成色
    public String size;//尺寸
    public String material;//面料
    public String market_price;//吊牌价
    /**
     * Money amounts are strings; parse them before doing any arithmetic.
     */
    public String price;//租金单价/月
    public String deposit;//保证金
    public String deposit_half_point;//半成新免押额度
    public String deposit_free_point;//全新免押额度
    public String status;//状态
    public LeaseMoments moments;//所有晒单信息
    public UserDepositBean user_deposit;//用户租赁基础信息

}
