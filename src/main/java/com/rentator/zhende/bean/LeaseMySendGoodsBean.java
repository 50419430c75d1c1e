package com.rentator.zhende.bean;

import java.util.List;

/**
 * Not Serializable, unlike most lease beans, so it cannot be written with Java serialization.
 */
public class LeaseMySendGoodsBean {
    public String goods_id;//商品id
    public String brand_id;//品牌id
    public String brand_name;//品牌名称
    public String gc_id;//一级分类id
    public String gc_name_1;//一级分类名称
    public String gc_name_2;
    public String gc_name;//分类名称
    public String price;//租金单价/月
    public List<String> image;//商品疮痍
    public String send_express_sn;//物流单号
    public String c_time;//发货时间
    /**
     * The codes start at 1, and status_name has a label for returned goods that has no code here.
     */
    public String status;//区别审核状态 1待审核 2审核通过 3审核拒绝
    public String reback_express_sn;//物流单号
    public String status_name;//待审核/审核拒绝/审核通过/已退货
}
