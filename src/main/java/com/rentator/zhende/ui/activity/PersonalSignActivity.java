/*
 * Lets the user change their personal signature: tapping OK stores the trimmed text and POSTs it
 * with the saved login key to the store API through the app-wide Volley queue. A response whose
 * "datas" is a string counts as success, posts two sticky EventBus events (one carrying the new
 * text) and closes the screen. Any other "datas" is read as an error message and shown in a toast,
 * and a network failure shows a generic toast.
 */
package com.rentator.zhende.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventChangedSuccess;
import com.rentator.zhende.bean.EventSignChangedSuccess;
import com.rentator.zhende.bean.RegisterBean;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.PrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSignActivity extends UMengActivity implements View.OnClickListener{

    private Button OK;
    private String key,sign;
    private EditText et_sign;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalsign);
        // Read once at creation and sent with every request; empty when no key is saved.
        key = PrefUtils.getString(PersonalSignActivity.this, "key", "");
        et_sign= (EditText) findViewById(R.id.et_sign);
        OK= (Button) findViewById(R.id.OK);
        OK.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.OK:
                // Kept in a field because getParams reads sign later, when Volley builds the
                // request body.
                sign=et_sign.getText().toString().trim();
                changePersonalSign();
                break;
        }
    }
    private void changePersonalSign() {
        String url="https://apiv1.store.example/mobile/index.php?act=v3_store&op=change_sign";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("改变个性签名", "onResponse: "+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // JSONObject.get throws when "datas" is absent, which lands in the catch below
                    // and leaves the screen open.
                    Object datas = jsonObject.get("datas");
                    if (datas==null) {
                        return;
                    }
                    // a string "datas" means success, otherwise it carries an error
                    if (datas instanceof  String) {
                        Log.e("改变个性签名","改变个性签名成功");
                        // Reads the text box again rather than using sign, so the event carries
                        // whatever the box holds when the response arrives.
                        String sign_new = et_sign.getText().toString().trim();
                        // Sticky posts are held by EventBus, so screens that register after this
                        // one finishes still receive them.
                        EventBus.getDefault().postSticky(new EventSignChangedSuccess(true,sign_new));
                        EventBus.getDefault().postSticky(new EventChangedSuccess(true));
                        finish();
                    }else {
                        // The whole response is parsed again so the error text inside datas can be
                        // reached through the bean.
                        RegisterBean registerBean = JsonUtil.parseJsonToBean(response, RegisterBean.class);
                        if (registerBean !=null) {
                            RegisterBean.DatasBean datasBean = registerBean.getDatas();
                            String error = datasBean.getError();
                            Toast.makeText(PersonalSignActivity.this,error,Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PersonalSignActivity.this,"对不起 网络错误  请检查网络",Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("sign", sign);
                map.put("key", key);
                return map;
            }
        };
        // Volley runs the request off the main thread and delivers both callbacks on it, which is
        // why they can show toasts and call finish directly.
        MyApplication.requestQueue.add(request);
    }
}
