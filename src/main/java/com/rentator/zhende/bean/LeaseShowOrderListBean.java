package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class LeaseShowOrderListBean implements Serializable{

    public String id;//晒图ID
    public String member_name;//会员名称
    public String member_avatar;//会员头像
    public String store_id;//店铺ID
    public String easemob_username;//客服环信ID
    public String goods_id;//商品ID
    public String order_id;//订单ID
    public String is_like;//是否点赞 0否 1是
    public List<LeaseShowCommentsBean> comments;//评论数据
    public String like_count;//点赞数量
    public String score;//评分
    public String writing;//买家文字描述
    public List<String> photo;//晒图列表imgurl
    public String create_time;//创建时间

    /**
     * Local upload state, starting at 0 on each new instance. It is serialized too because it is
     * not transient.
     */
    public int sendStatus = 0;//0未上传 1正在上传 2成功 3失败
    /**
     * Stays false unless code sets it, so entries filled only from server data read false.
     */
    public boolean isFromSendShowOrder = false;//此类是否来自发送晒单列表
}
