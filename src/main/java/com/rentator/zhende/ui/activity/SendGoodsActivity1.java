/*
 * Loads the goods categories and per-letter brand lists, then the member's commission settings,
 * and lays out a four-column grid of picture slots that can be reordered by dragging. The category
 * request's success callback starts the commission request, so the two loads always run in that
 * order. The loading dialog is dismissed by the commission response or by either request's error
 * listener. Publishing goes through a Handler: message 2 starts the multipart upload, and the
 * OkHttp callbacks send back 0 with the response body or 1 on failure. userKey is read at
 * start-up, refreshed on login events, and sent as the key in the commission URL.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.SendGoodsAdapter;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.bean.CommissionInfoBean;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.PublishGoodsPicBean;
import com.rentator.zhende.bean.SendGoodsBean;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.view.LoadingDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;

public class SendGoodsActivity1 extends BaseActivity implements View.OnClickListener, OnItemDragListener {

    private ImageView iv_guanFang_back;
    private TextView tv_useFlow;
    private TextView tv_to_send;
    private RecyclerView rl_list;
    /**
     * Backing list of the picture grid's adapter; it is seeded with one entry before any picture
     * exists.
     */
    private ArrayList<PublishGoodsPicBean> picList;
    BrandAndCategoryBean brandAndCategory;
    Dialog loadingDialog;
    private List<ClassListBean> classList;
    private HashMap<String, ArrayList<String>> brandNamesMap = new HashMap<String, ArrayList<String>>();
    /**
     * Maps a brand-list letter field name, such as "B", to the display strings built by
     * saveBrandNames for that letter.
     */
    HashMap<String, ArrayList<String>> brandNamesByKey = new HashMap<String, ArrayList<String>>();
    private BrandAndCategoryBean.DatasBean.BrandListBean brandList;
    /**
     * Parsed from the server's commission rate string; it stays 0 if the response carries no
     * member info.
     */
    private int commissionRate;
    private String commissionHelp;
    private String userKey;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_send_goods1);

        iv_guanFang_back = (ImageView) findViewById(R.id.iv_guanFang_back);//后退
        tv_useFlow = (TextView) findViewById(R.id.tv_useFlow);//申请流程
        tv_to_send = (TextView) findViewById(R.id.tv_to_send);//立即发布
        rl_list = (RecyclerView) findViewById(R.id.rl_list);//添加图片布局

    }

    @Override
    public void initData() {
        // Shown before the first request and dismissed only at the end of the load chain or on a
        // request error.
        loadingDialog = LoadingDialog.show(this,"加载中...");
        // Read before loadGoodsClasses because the second request in the chain puts this key into
        // its URL.
        userKey = SpUtils.getString2(this, "user", "key");
        loadGoodsClasses();
        //网格布局
        final GridLayoutManager lm = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rl_list.setLayoutManager(lm);
        picList = new ArrayList<>();
        // One entry with an empty path and type 2, so the grid starts with exactly one item.
        picList.add(new PublishGoodsPicBean("", 2));
        final SendGoodsAdapter mPublishGoodsAdapter = new SendGoodsAdapter(picList, SendGoodsActivity1.this);
        rl_list.setAdapter(mPublishGoodsAdapter);
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mPublishGoodsAdapter);
        final ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(rl_list);
        // Dragging starts from the view with id im_takeup_pic1 inside an item, and drag events are
        // reported to this activity.
        mPublishGoodsAdapter.enableDragItem(mItemTouchHelper, R.id.im_takeup_pic1, true);
        mPublishGoodsAdapter.setOnItemDragListener(this);
    }

    private void loadGoodsClasses() {
        // Sent without the user key, so it needs no login.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_goods_class&op=idle", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                brandAndCategory = JsonParser.fromJson2(s, BrandAndCategoryBean.class);
                classList =brandAndCategory.getDatas().getClass_list();
                brandList =  brandAndCategory.getDatas().getBrand_list();
                // Uses reflection to list the brand bean's declared fields. Each field whose name
                // is a single letter A to Z and whose getter returns non-null is passed to
                // saveBrandNames under that letter, and any other field names are ignored. Each
                // letter writes its own map key, so the order getDeclaredFields returns does not
                // matter.
                Class<?> brandLClass = brandList.getClass();
                Field[] declaredFields = brandLClass.getDeclaredFields();
                for(int i = 0;i<declaredFields.length;i++){
                    String key = declaredFields[i].getName();
                    if("A".equals(key)&&brandList.getA()!=null) saveBrandNames(key, brandList.getA());
                    if("B".equals(key)&&brandList.getB()!=null) saveBrandNames(key, brandList.getB());
                    if("C".equals(key)&&brandList.getC()!=null) saveBrandNames(key, brandList.getC());
                    if("D".equals(key)&&brandList.getD()!=null) saveBrandNames(key, brandList.getD());
                    if("E".equals(key)&&brandList.getE()!=null) saveBrandNames(key, brandList.getE());
                    if("F".equals(key)&&brandList.getF()!=null) saveBrandNames(key, brandList.getF());
                    if("G".equals(key)&&brandList.getG()!=null) saveBrandNames(key, brandList.getG());
                    if("H".equals(key)&&brandList.getH()!=null) saveBrandNames(key, brandList.getH());
                    if("I".equals(key)&&brandList.getI()!=null) saveBrandNames(key, brandList.getI());
                    if("J".equals(key)&&brandList.getJ()!=null) saveBrandNames(key, brandList.getJ());
                    if("K".equals(key)&&brandList.getK()!=null) saveBrandNames(key, brandList.getK());
                    if("L".equals(key)&&brandList.getL()!=null) saveBrandNames(key, brandList.getL());
                    if("M".equals(key)&&brandList.getM()!=null) saveBrandNames(key, brandList.getM());
                    if("N".equals(key)&&brandList.getN()!=null) saveBrandNames(key, brandList.getN());
                    if("O".equals(key)&&brandList.getO()!=null) saveBrandNames(key, brandList.getO());
                    if("P".equals(key)&&brandList.getP()!=null) saveBrandNames(key, brandList.getP());
                    if("Q".equals(key)&&brandList.getQ()!=null) saveBrandNames(key, brandList.getQ());
                    if("R".equals(key)&&brandList.getR()!=null) saveBrandNames(key, brandList.getR());
                    if("S".equals(key)&&brandList.getS()!=null) saveBrandNames(key, brandList.getS());
                    if("T".equals(key)&&brandList.getT()!=null) saveBrandNames(key, brandList.getT());
                    if("U".equals(key)&&brandList.getU()!=null) saveBrandNames(key, brandList.getU());
                    if("V".equals(key)&&brandList.getV()!=null) saveBrandNames(key, brandList.getV());
                    if("W".equals(key)&&brandList.getW()!=null) saveBrandNames(key, brandList.getW());
                    if("X".equals(key)&&brandList.getX()!=null) saveBrandNames(key, brandList.getX());
                    if("Y".equals(key)&&brandList.getY()!=null) saveBrandNames(key, brandList.getY());
                    if("Z".equals(key)&&brandList.getZ()!=null) saveBrandNames(key, brandList.getZ());
                }

                // Chained here so the commission load begins only after categories and brands are
                // parsed.
                loadCommission();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a category failure the commission request is never sent, so the dialog must
                // be closed here.
                if(loadingDialog!=null) LoadingDialog.dismiss(loadingDialog);
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Turns each brand into "alias / name，id" with a full-width comma. For example, alias "a",
     * name "b" and id "7" give "a / b，7". A null alias becomes the text "null" by string
     * concatenation. An empty list stores an empty list, and a repeated key replaces the earlier
     * entry.
     */
    protected void saveBrandNames(String key, List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean> naList) {
        ArrayList<String> getNaList = new ArrayList<>();
        for (int i = 0; i < naList.size(); i++) {
            String brand_name = naList.get(i).getBrand_name();
            String brand_name2 = naList.get(i).getBrand_bieming();
            String zhong= brand_name2 +" / " +brand_name;

            getNaList.add(zhong+"，"+naList.get(i).getBrand_id());
        }

        //把brand存储成key：value的映射关系
        brandNamesByKey.put(key,getNaList);

    }

    /**
     * Built in a field initializer on the main thread, so its messages are handled there. Code 0
     * carries the publish response body, 1 reports a network or HTTP failure, and 2 starts
     * publishing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LoadingDialog.dismiss(loadingDialog);
                    String result = (String) msg.obj;
                    // Any body containing the substring "error" is treated as a failure and parsed
                    // for the server's message.
                    if (result.contains("error")) {
                        OperationFailureBean mOperationFailureBean = JsonParser.fromJson2(result, OperationFailureBean.class);
                        if (SendGoodsActivity1.this != null && !SendGoodsActivity1.this.isDestroyed()) {
                            ToastUtil.showToast(mOperationFailureBean.getDatas().getError());
                        }
                        return;
                    }
                    // Reached only when the body has no "error"; it is parsed as a result wrapper
                    // whose data is a SendGoodsBean.
                    SendGoodsBean mSendGoodsBean = JsonParser.parseResultData(result, SendGoodsBean.class).getDatas();
                    String goods_id = mSendGoodsBean.goods_id;
                    if (SendGoodsActivity1.this != null && !SendGoodsActivity1.this.isDestroyed()) {
                        ToastUtil.showToast("发布成功");
                    }
                    // Closes the screen after a successful publish, even if the toast was skipped.
                    finish();
                    break;
                case 1:
                    // The dialog is dismissed only while the activity is alive, since it belongs
                    // to this window.
                    if (SendGoodsActivity1.this != null && !SendGoodsActivity1.this.isDestroyed()) {
                        LoadingDialog.dismiss(loadingDialog);
                        ToastUtil.showToast("请检查您的网络");
                    }
                    break;
                case 2:
                    publishGoods();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadCommission() {
        // The key is appended unencoded, so its value goes into the query string exactly as
        // stored.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_member&op=commission&key="+userKey, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, whatever the response holds, so later parsing does not affect
                // the dialog.
                if (loadingDialog!=null) LoadingDialog.dismiss(loadingDialog);

                if (null != response) {
                    CommissionInfoBean obj = JsonParser.fromJson2(response, CommissionInfoBean.class);
                    if (obj != null) {
                        CommissionInfoBean.DatasBean.MemberInfoBean member_info = obj.getDatas().getMember_info();
                        if (member_info != null) {
                            commissionHelp = member_info.getCommsission_help();
                            // The rate must be a plain integer string, because Integer.parseInt
                            // throws on anything else, including null.
                            commissionRate=Integer.parseInt(member_info.getCommission_rate());
                        }
                    }
                }
                // Called even when the response or member info is missing, in which case the rate
                // stays 0 and the help text stays null.
                onCommissionLoaded();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SendGoodsActivity1.this, "对不起，网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                if (loadingDialog!=null) LoadingDialog.dismiss(loadingDialog);
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    private void onCommissionLoaded() {
    }

    private void publishGoods() {
        // The body comes from requestBodyBuilder, so that builder must be assigned before message
        // 2 reaches the handler.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(MyApplication.apiUrl("https://api.shop.example/mobile/index.php?act=v3_store&op=add_goods"))
                .post(requestBodyBuilder.build())
                .build();
        // newBuilder derives a client with 20-second connect, read and write timeouts for this
        // single call.
        okHttpClient.newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs this callback on its own thread, and the message goes through the
                // handler so the UI is updated on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The "SendGoods" preferences are cleared on any HTTP success, before the body
                    // is checked for a server-side "error".
                    SpUtils.clear2(SendGoodsActivity1.this,"SendGoods");
                    // The body is read here on the callback thread, and the resulting string is
                    // handed to the handler.
                    final String body = response.body().string();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = handler.obtainMessage();
                            msg.obj = body;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                }
            }
        });
    }

    MultipartBody.Builder requestBodyBuilder;

    @Override
    public void bindListeners() {
        iv_guanFang_back.setOnClickListener(this);
        tv_useFlow.setOnClickListener(this);
        tv_to_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Back runs cleanup before finishing. The publish text view is registered for clicks
            // but has no case in this switch.
            case R.id.iv_guanFang_back://后退
                cleanup();
                finish();
                break;
            case R.id.tv_useFlow://申请流程
                intent = new Intent(this, FreeProcessActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void cleanup() {

    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * Only events with isLogin set to true replace userKey; logout events leave the old key in
     * place.
     */
    @Subscribe
    public void onLoginEventRecieved(LoginEvent event) {
        if (event.isLogin) {
            userKey = SpUtils.getString2(this, "user", "key");
        }
    }


}
