/*
 * Keeps the parent's intent handling and replaces only onResp. For a pay reply it records the
 * outcome and reads and clears the pending lease order kept under "leasePay". It opens that
 * order's detail on success and posts an EventPaySuccessBean carrying the outcome. Replies of any
 * type end by finishing the activity.
 */
package com.rentator.zhende.wxapi;

import android.content.Intent;

import com.rentator.zhende.bean.EventPaySuccessBean;
import com.rentator.zhende.ui.activity.LeaseOrderDetailActivity;
import com.rentator.zhende.util.SpUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回调页（收法同 {@link WXEntryActivity}）：结果存进 "payResult"/"code"（失败或取消为
 * "支付失败"）并发 EventPaySuccessBean，PayCenterActivity / LeasePayCenterActivity 据此关闭；
 * 租赁支付成功后像支付宝一样按 "leasePay" 里的 TAG 和 order_id 打开订单详情。
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
            SpUtils.putString(this, "payResult", "code", paid ? "支付成功" : "支付失败");
            // The lease values are read and then blanked, so they serve one pay reply only; a
            // later reply reads empty strings and opens no detail.
            String leaseTag = SpUtils.getString2(this, "leasePay", "TAG");
            String leaseOrderId = SpUtils.getString2(this, "leasePay", "order_id");
            SpUtils.putString(this, "leasePay", "TAG", "");
            SpUtils.putString(this, "leasePay", "order_id", "");
            if (paid && "LeaseOrderConfirmActivity".equals(leaseTag)) {
                Intent intent = new Intent(this, LeaseOrderDetailActivity.class);
                intent.putExtra("order_id", leaseOrderId);
                startActivity(intent);
            }
            // The event is posted for both outcomes, after any detail activity has been started.
            EventBus.getDefault().post(new EventPaySuccessBean(paid));
        }
        finish();
    }
}
