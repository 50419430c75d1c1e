/*
 * Fetches the user's staging plans once when the screen opens and fills the text rows from the
 * answer. The flow is initData, then loadStaging, which sends a POST through the shared Volley
 * queue. The listener checks for a server error, parses the body into FenqiWayBean and passes its
 * datas to showPlans. showPlans uses showDoc for the optional texts and showPlan for each period
 * that is present. A loading dialog covers the request and is closed by whichever of the two
 * callbacks or onDestroy runs.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.FenqiWayBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分期管理：显示人脉分期 3/6/9/12 期的手续费、每期还款和节省金额，以及人脉和花呗的推荐说明
 * (act=staging&op=staging)。
 */
public class FenQiWayActivity extends BaseActivity {

    private ImageView backView;
    private TextView recommendText;
    private TextView threeText;
    private TextView sixText;
    private TextView nineText;
    private TextView twelveText;
    private TextView renmaiDocText;
    private TextView flowersDocText;
    /**
     * Created when loadStaging starts and closed in the response listener, the error listener and
     * onDestroy, so it comes down however the request ends or the screen is left.
     */
    private Dialog loadingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_fenqi_way);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        recommendText = (TextView) findViewById(R.id.tv_recommend);
        threeText = (TextView) findViewById(R.id.tv_three);
        sixText = (TextView) findViewById(R.id.tv_six);
        nineText = (TextView) findViewById(R.id.tv_nine);
        twelveText = (TextView) findViewById(R.id.tv_twelve);
        renmaiDocText = (TextView) findViewById(R.id.tv_renmai_doc);
        flowersDocText = (TextView) findViewById(R.id.tv_flowers_doc);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        loadStaging();
    }

    private void loadStaging() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
        Map<String, String> params = new HashMap<>();
        // The login key stored under "user"/"key" is sent so the server can answer for this user.
        params.put("key", SpUtils.getString2(this, "user", "key"));
        params.put("is_free", "1");
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=staging&op=staging", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LoadingDialog.closeDialog(loadingDialog);
                        JSONObject datas = response.optJSONObject("datas");
                        // A body whose datas holds "error" shows that message and stops before any
                        // parsing, so none of the rows are touched.
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        // The whole response is parsed again into the bean; a null bean or null
                        // datas means an unexpected shape and only a toast is shown.
                        FenqiWayBean bean = JsonParser.fromJson2(response.toString(), FenqiWayBean.class);
                        if (bean == null || bean.getDatas() == null) {
                            ToastUtil.showToast("请求分期数据错误,请重试");
                            return;
                        }
                        showPlans(bean.getDatas());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.closeDialog(loadingDialog);
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * The two doc texts are shown before the renmai null check, so they still appear when renmai
     * is missing. A period that is absent leaves its TextView with whatever the layout gave it.
     */
    private void showPlans(FenqiWayBean.DatasBean datas) {
        showDoc(renmaiDocText, datas.getRenmai_doc());
        showDoc(flowersDocText, datas.getFlowers_doc());
        FenqiWayBean.DatasBean.RenmaiBean renmai = datas.getRenmai();
        if (renmai == null) {
            return;
        }
        showDoc(recommendText, renmai.getRecommend_text());
        if (renmai.getThree() != null) {
            showPlan(threeText, 3, renmai.getThree().getFee(), renmai.getThree().getRepayment(), renmai.getThree().getSave());
        }
        if (renmai.getSix() != null) {
            showPlan(sixText, 6, renmai.getSix().getFee(), renmai.getSix().getRepayment(), renmai.getSix().getSave());
        }
        if (renmai.getNine() != null) {
            showPlan(nineText, 9, renmai.getNine().getFee(), renmai.getNine().getRepayment(), renmai.getNine().getSave());
        }
        if (renmai.getTwelve() != null) {
            showPlan(twelveText, 12, renmai.getTwelve().getFee(), renmai.getTwelve().getRepayment(), renmai.getTwelve().getSave());
        }
    }

    /**
     * Null or empty text hides the view completely instead of leaving a blank row.
     */
    private static void showDoc(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * One line per plan, e.g. "3期 · 0手续费\n每期还款 ¥333.00  省 ¥12.00". A fee of exactly "0" is
     * free, as on the payment screen.
     */
    private static void showPlan(TextView view, int periods, String fee, String repayment, String save) {
        StringBuilder builder = new StringBuilder();
        // Only the exact string "0" counts as free. For showPlan(view, 6, "5.00", "170.00", "0")
        // the first line is "6期 · 含手续费", and "0.00" would also be read as a charged fee.
        builder.append(periods).append("期 · ").append("0".equals(fee) ? "0手续费" : "含手续费");
        if (!TextUtils.isEmpty(repayment)) {
            builder.append("\n每期还款 ¥").append(repayment);
        }
        // A saving that is empty or exactly "0" is left out. The call above therefore ends after
        // "\n每期还款 ¥170.00".
        if (!TextUtils.isEmpty(save) && !"0".equals(save)) {
            builder.append("  省 ¥").append(save);
        }
        view.setText(builder.toString());
    }

    @Override
    protected void onDestroy() {
        // Closing here keeps the dialog from outliving the activity when the request is still
        // pending.
        LoadingDialog.closeDialog(loadingDialog);
        super.onDestroy();
    }
}
