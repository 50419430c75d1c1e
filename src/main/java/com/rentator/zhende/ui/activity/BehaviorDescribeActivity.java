/*
 * Shows a store's level figures, split into rewarded items and items to improve. initData reads
 * "store_id" from the launching intent and calls requestLevel, which sends a GET with that id
 * through the application's shared Volley queue. A response whose text lacks "error" is parsed
 * into a BehaviorBean, and bindData writes its values into the text views that initViews looked
 * up, so those views must exist before a response is handled. The back icon closes the screen, and
 * the reward/punish label opens a rules page in H5GeneralActivity.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.BehaviorBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.util.GsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功能描述: 行为说明
 */
public class BehaviorDescribeActivity extends BaseActivity {
    private ImageView backButton;
    /**
     * rewardPunishView only serves as a click target; the other views receive server values in
     * bindData.
     */
    private TextView rewardPunishView, twoFourHoursView,
            successSaleView, saleNumView, livenessView,
            sevenTwoHoursView, notRealView, notQualifiedView,
            complain1View, complain2View, complain3View;
    /**
     * Set in initData from the "store_id" extra, and null when the intent has no such extra.
     */
    private String storeId;

    /**
     * Encourage values fill the first four views and improve values fill the last six. The + ""
     * turns those values into strings, so a numeric value would be shown as text instead of going
     * to the setText(int) overload, which expects a string resource id.
     */
    private void bindData(BehaviorBean.DatasBean datas) {
        BehaviorBean.DatasBean.EncourageBean encourageBean = datas.getEncourage();
        BehaviorBean.DatasBean.ImproveBean improveBean = datas.getImprove();
        twoFourHoursView.setText(encourageBean.get_$24_delivery());
        successSaleView.setText(encourageBean.getTrade_done());
        saleNumView.setText(encourageBean.getMoney_amount());
        livenessView.setText(encourageBean.getPolished_goods());

        sevenTwoHoursView.setText(improveBean.get_$72_delivery());
        notRealView.setText(improveBean.getGoods_not_match_desc() + "");
        notQualifiedView.setText(improveBean.getGoods_not_standard() + "");
        complain1View.setText(improveBean.getStore_not_goods());
        complain2View.setText(improveBean.getUncivilized() + "");
        complain3View.setText(improveBean.getOther_trade() + "");
    }

    private void requestLevel() {
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", storeId);
        ApiRequest jsonObjectRequest = new ApiRequest(Request.Method.GET, "https://api.example/mobile/index.php?act=v3_shop&op=level", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                deliverResult(response);
            }

            private void deliverResult(JSONObject jsonObject) {
                // This is a substring test on the whole JSON text, so any key or value containing
                // "error" skips binding, and no message is shown.
                if (!jsonObject.toString().contains("error")) {
                    BehaviorBean behaviorBean = GsonUtils.fromJson2(jsonObject.toString(), BehaviorBean.class);
                    // When parsing yields null, nothing is bound and the views keep their layout
                    // text.
                    if (behaviorBean != null) {
                        BehaviorBean.DatasBean datasBean = behaviorBean.getDatas();
                        bindData(datasBean);

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the user only gets a toast, and the views stay unfilled.
                ToastUtils.show("对不起 网络错误  请检查网络");

            }
        });
        // Queuing returns at once. Volley delivers the listener callbacks later, on the main
        // thread by default, which is what lets bindData touch the views.
        MyApplication.requestQueue.add(jsonObjectRequest);

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_behavior_describe);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        rewardPunishView = (TextView) findViewById(R.id.tv_reward_punish);

        twoFourHoursView = (TextView) findViewById(R.id.tv_two_four_hours);
        successSaleView = (TextView) findViewById(R.id.tv_success_sale);
        saleNumView = (TextView) findViewById(R.id.tv_sale_num);
        livenessView = (TextView) findViewById(R.id.tv_liveness);

        sevenTwoHoursView = (TextView) findViewById(R.id.tv_seven_two_hours);
        notRealView = (TextView) findViewById(R.id.tv_not_real);
        notQualifiedView = (TextView) findViewById(R.id.tv_not_qualified);
        complain1View = (TextView) findViewById(R.id.tv_complain1);
        complain2View = (TextView) findViewById(R.id.tv_complain2);
        complain3View = (TextView) findViewById(R.id.tv_complain3);

    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rewardPunishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gzseIntent = new Intent(BehaviorDescribeActivity.this, H5GeneralActivity.class);
                gzseIntent.putExtra("url", "https://api.example/mobile/static/rewards-rule.html");
                // Request code 8 marks this launch if the page returns a result.
                startActivityForResult(gzseIntent, 8);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The id has to be stored before requestLevel, which sends it as a parameter.
        storeId = intent.getStringExtra("store_id");

        requestLevel();
    }
}
