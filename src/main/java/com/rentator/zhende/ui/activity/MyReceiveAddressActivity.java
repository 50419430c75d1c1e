/*
 * Lists the user's saved shipping addresses in a pull-to-refresh list whose rows have a swipe
 * menu. A tap opens the edit screen, and a button opens the add screen. The user key is read from
 * preferences in initView. findViews loads the list when a key exists, and onResume loads it again
 * each time the screen returns. Deleting animates the row out, removes it from the local list when
 * the animation ends, and posts the address id held in aid. A "tag" extra equal to
 * "LeaseOrderConfirmActivity" changes the add button's style and is passed on to the add and edit
 * screens.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hankkin.library.RefreshSwipeMenuListView;
import com.hankkin.library.d;
import com.hankkin.library.e;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ReceiveAddressAdapter;
import com.rentator.zhende.bean.AddressBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list reports back through b_ and c_: b_ reloads the addresses, and c_ only makes the same
 * a() call that loadData makes after each response.
 */
public class MyReceiveAddressActivity extends BaseActivity implements View.OnClickListener, RefreshSwipeMenuListView.b {

    private ImageView iv_back;
    private Button btn_addAddress;
    private RefreshSwipeMenuListView swipeListView;
    private String userKey;
    /**
     * Latest parsed list response. loadData replaces it on every successful load, and item clicks
     * read the tapped address from it.
     */
    private AddressBean addressBean;
    /**
     * The list the adapter displays. Deletion removes entries from it directly.
     */
    private List<AddressBean.DatasBean.AddressListBean> address_list;
    private ReceiveAddressAdapter addressAdapter;
    /**
     * Id of the address being deleted. It is set just before deletedata and read by getParams when
     * the request body is built.
     */
    private String aid;
    private Dialog loadingDialog;
    /**
     * Set from the intent in initData and compared with "LeaseOrderConfirmActivity" wherever it is
     * used.
     */
    private String tag;

    /**
     * Plays list_anim on the row view and changes the data only when the animation ends, so the
     * row disappears after it fades. position indexes address_list, not the list view's child
     * positions.
     */
    private void AnimationAction(final int position, View v) {

        //加载动画
        Animation mAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.list_anim);
        //动画的监听事件
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            //动画开始
            @Override
            public void onAnimationStart(Animation animation) {
            }

            //动画结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The row is removed locally whatever the server later answers. The next loadData,
                // for example on resume, replaces the list with the server's version.
                address_list.remove(position);
                addressAdapter.notifyDataSetChanged();
                animation.cancel();
            }

            //动画重复
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //给对象播放动画
        v.startAnimation(mAnimation);
    }

    private void deletedata() {
        // Posted as form fields taken from getParams: the user key and the address id in aid.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_address&op=address_del", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    Object data = jsonObject.get("datas");
                    // A plain string under "datas" counts as success. Any other value is parsed as
                    // a failure body, and its error text is shown. If parsing fails with
                    // JSONException, the stack trace is printed and no toast appears.
                    if (data != null) {
                        if (data instanceof String) {
                            Toast.makeText(MyReceiveAddressActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        } else {
                            OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                            Toast.makeText(MyReceiveAddressActivity.this, operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only shows a toast; the row has already been removed from the
                // list.
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("key", userKey);
                // aid is read when Volley builds the body, so it holds the id set by the menu
                // click.
                map.put("address_id", aid);

                return map;
            }
        };
        MyApplication.requestQueue.add(stringRequest);
    }

    private void findViews() {
        iv_back = (ImageView) findViewById(R.id.iv_guanFang_back);
        iv_back.setOnClickListener(this);
        btn_addAddress = (Button) findViewById(R.id.btn_addAddress);
        btn_addAddress.setOnClickListener(this);
        swipeListView = (RefreshSwipeMenuListView) findViewById(R.id.swipe);
        swipeListView.setDivider(null);
        swipeListView.setDividerHeight(0);
        swipeListView.setListViewMode(2);
        swipeListView.setOnRefreshListener(this);
        loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
        // Without a stored key no request is made here, and the list stays empty until onResume's
        // load.
        if (!TextUtils.isEmpty(userKey)) {
            loadData();
        }
        // Each row's menu gets one item, built from the delete color, an 80 dp value, the "删除"
        // label, 16 and white. That item is index 0 in the menu click listener.
        d mMenuCreator = new d() {
            @Override
            public void a(com.hankkin.library.b menu) {
                e deleteItem = new e(getApplicationContext());
                deleteItem.a(new ColorDrawable(getResources().getColor(R.color.del)));
                deleteItem.c(dpToPx(80, getApplicationContext()));
                deleteItem.a("删除");
                deleteItem.a(16);
                deleteItem.b(Color.WHITE);
                menu.a(deleteItem);
            }
        };
        swipeListView.setMenuCreator(mMenuCreator);
    }

    private void loadData() {
        // The key travels in the query string. On either outcome the dialog is closed and
        // swipeListView.a() is called.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=member_address&op=address_list&key=" + userKey, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.closeDialog(loadingDialog);
                // A response that contains "error" anywhere in its text is parsed as a failure
                // body, and its message is shown. Any other response is parsed as the address
                // list.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    ToastUtil.showToast(operationFailureBean.getDatas().getError());
                    swipeListView.a();
                } else {
                    addressBean = JsonParser.fromJson2(response, AddressBean.class);
                    address_list = addressBean.getDatas().getAddress_list();
                    // A new adapter is built over the fresh list on each load, so address_list and
                    // the displayed rows always come from the same response.
                    addressAdapter = new ReceiveAddressAdapter(MyReceiveAddressActivity.this, address_list);

                    swipeListView.setAdapter(addressAdapter);
                    swipeListView.a();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                swipeListView.a();
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Converts with the screen density and truncates to int. For example, 80 dp at density 2.0
     * gives 160 px, and at 1.5 gives 120 px.
     */
    public int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_myreceiveaddress);
        // The key must be read before findViews, which checks it before loading.
        userKey = SpUtils.getString2(this, "user", "key");
        //findViews
        findViews();
    }

    @Override
    public void initListeners() {
        swipeListView.setOnMenuItemClickListener(new RefreshSwipeMenuListView.a() {


            @Override
            public void a(int position, com.hankkin.library.b menu, int index) {
                switch (index) {
                    case 0:
                        // The list view position of the row is turned into a visible child index
                        // by adding one and subtracting the first visible position. For position 2
                        // with first visible 0, that is child 3. This is the same one-row offset
                        // that onItemClick subtracts.
                        AnimationAction(position, swipeListView.getChildAt(position + 1 - swipeListView.getFirstVisiblePosition()));
                        // The id can be read here by index because the animation removes the entry
                        // only later, when it ends.
                        aid = address_list.get(position).getAddress_id();
                        deletedata();
                        break;
                }
            }
        });
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 removes the one-row offset of the list view, so the first row maps
                // to address 0.
                AddressBean.DatasBean.AddressListBean addressListBean1 = addressBean.getDatas().getAddress_list().get(position - 1);
                Intent intent = new Intent(MyReceiveAddressActivity.this, ChangeAddressActivity.class);
                intent.putExtra("getTrue_name", addressListBean1.getTrue_name());
                intent.putExtra("getAddress", addressListBean1.getAddress());
                intent.putExtra("getArea_info", addressListBean1.getArea_info());
                intent.putExtra("getIs_default", addressListBean1.getIs_default());
                intent.putExtra("getTel_phone", addressListBean1.getTel_phone());
                //Lease
                if (tag != null) {
                    if (tag.equals("LeaseOrderConfirmActivity")) {
                        intent.putExtra("tag", tag);
                    }
                }
                intent.putExtra("getAddress_id", addressListBean1.getAddress_id());

                HashMap<String, String> umengExceedMap = new HashMap<>();
                umengExceedMap.put("getTrue_name", addressListBean1.getTrue_name());
                umengExceedMap.put("getAddress", addressListBean1.getAddress());
                umengExceedMap.put("getArea_info", addressListBean1.getArea_info());
                umengExceedMap.put("getIs_default", addressListBean1.getIs_default());
                umengExceedMap.put("getTel_phone", addressListBean1.getTel_phone());
                umengExceedMap.put("getAddress_id", addressListBean1.getAddress_id());

                // Logs the "click150" event with the same six fields that are passed to the edit
                // screen.
                MobclickAgent.onEvent(MyReceiveAddressActivity.this,"click150",umengExceedMap);

                startActivity(intent);
            }
        });
    }

    @Override
    public void b_() {
        // Pulling to refresh reloads the whole list from the server.
        loadData();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        // The lease flow uses a different button background; every other caller gets the normal
        // one.
        if (tag != null && tag.equals("LeaseOrderConfirmActivity")) {
            btn_addAddress.setBackgroundResource(R.drawable.lease_btn_shape);
        } else {
            btn_addAddress.setBackgroundResource(R.drawable.btn_bg_nor);
        }
    }

    @Override
    public void c_() {
        // Loads no data; it only makes the same a() call that loadData makes when a response
        // arrives.
        swipeListView.a();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.btn_addAddress:
                MobclickAgent.onEvent(this, "click151");
                Intent intent = new Intent(MyReceiveAddressActivity.this, AddNewAddressActivity.class);
                //Lease
                if (tag != null) {
                    if (tag.equals("LeaseOrderConfirmActivity")) {
                        intent.putExtra("tag", tag);
                    }
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so changes made on the add or edit screens appear. This runs
        // even when the key is empty, in which case the query carries an empty key.
        loadData();

    }
}
