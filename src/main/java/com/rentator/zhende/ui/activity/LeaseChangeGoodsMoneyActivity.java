/*
 * Edits the price of one goods item. The goods_id and starting price come from the intent, and the
 * price is shown with a leading "¥". Confirming posts the new price to the server along with the
 * stored user key, and the price field is overwritten with the typed amount just before the
 * request. A successful reply returns the new price under "price" with result code 1001 and closes
 * the screen. A failed reply shows the server's message, while a network error only dismisses the
 * loading dialog. Every close also hides the soft keyboard through the overridden finish.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseOrderListBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.view.LoadingDialogUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改商品价格
 */
public class LeaseChangeGoodsMoneyActivity extends BaseActivity{

    private ImageView backView;
    private EditText moneyEdit;
    private TextView confirmView;
    /**
     * goodsId identifies the item in the request. price starts as the intent value with its
     * fraction cut off, and becomes the typed amount without the "¥" when confirm is pressed.
     */
    private String goodsId,price;
    private ActivityRegistry activityRegistry;
    /**
     * Shown on confirm, and dismissed by both the response listener and the error listener.
     */
    private Dialog loadingDialog;


    /**
     * 修改金额
     */
    private void requestPriceUpdate(){
        // The session key is read from the "user" preferences and sent as "key".
        String key = SpUtils.getString(LeaseChangeGoodsMoneyActivity.this, "user", "key");
        HashMap<String,String> parameters = new HashMap<>();
        parameters.put("key", key);
        parameters.put("goods_id",goodsId);
        parameters.put("price",price);
        JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/up-price", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(loadingDialog != null){
                            LoadingDialogUtil.dismiss(loadingDialog);
                        }
                        String result  = response.toString();
                        if(!TextUtils.isEmpty(result)){
                            // Only success and errMessage are read from the result. An empty body
                            // or a null parse leaves the screen open with no message.
                            ResultData1 resultData = JsonParser.parseResult(result,LeaseOrderListBean.class);
                            if(resultData != null){
                                if(resultData.success){
                                    Intent intent = new Intent();
                                    // Sends back the bare number string without "¥", for example
                                    // "120".
                                    intent.putExtra("price",price);
                                    setResult(1001,intent);
                                    finish();
                                }else {
                                    ToastUtil.show(resultData.errMessage);
                                }
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(loadingDialog != null){
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
            }
        });

        MyApplication.requestQueue.add(jsonPostRequest);
    }

    @Override
    public void initView() {
        activityRegistry = ActivityRegistry.getInstance();
        activityRegistry.add(this);
        setContentView(R.layout.activity_lease_change_money);
        backView = (ImageView)findViewById(R.id.iv_back);
        moneyEdit = (EditText)findViewById(R.id.ed_money);
        confirmView = (TextView)findViewById(R.id.tv_confirm);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = moneyEdit.getText();
                // A length above 1 means something follows the "¥" prefix, so "¥" alone counts as
                // no input.
                if(!TextUtils.isEmpty(editable.toString())&& editable.length() >1){
                    loadingDialog = LoadingDialogUtil.show(LeaseChangeGoodsMoneyActivity.this,"加载中...");
                    // Drops the first character, the prefix, so "¥120" becomes "120". The
                    // remainder is not checked to be numeric here.
                    price = editable.toString().substring(1);
                    requestPriceUpdate();
                    }else {
                    ToastUtil.show("请输入要修改的价格");
                    }
            }
        });
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("sjw","count ="+s.length());
                // When the field is cleared, the prefix is restored and the caret placed after it.
                // The setText call fires this method again with length 1, so it does not loop.
                if(s.length() == 0){
                    moneyEdit.setText("¥");
                    moneyEdit.setSelection(moneyEdit.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        goodsId = getIntent().getStringExtra("goods_id");
        price  = getIntent().getStringExtra("price");
        // Only the integer part is kept, so "99.50" becomes "99" and is shown as "¥99".
        if(price.contains(".")){
            price = price.substring(0,price.indexOf("."));
        }
        moneyEdit.setText("¥"+price);
        moneyEdit.setSelection(moneyEdit.length());
    }

    @Override
    public void finish() {
        super.finish();
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityRegistry.remove(this);
    }
}
