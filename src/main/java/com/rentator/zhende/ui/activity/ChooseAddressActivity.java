/*
 * Lets the user pick a shipping address for an order and hands it back to the calling screen
 * through the activity result. The initView, initListener and initData overrides bind the views,
 * wire the clicks and set up AddressAdapter over the shared addresses list. onResume then fetches
 * that list from the server each time the screen shows. A tap, the back button or a returning add
 * screen each end the activity with RESULT_OK, and the "isGoback" extra tells the caller which of
 * these happened. For the "order" tag the chosen id is also written to preferences so the adapter
 * can mark it next time.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.AddressAdapter;
import com.rentator.zhende.bean.AddressBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择收货地址（确认订单 / 租赁确认订单）。Extra "tag" is "order" or "LeaseOrderConfirmActivity"; for
 * "order" the current address id is read from "others"/"addressId" and marked.
 * Tapping an address returns isGoback "no" with trueName, mob_phone, address, area_info,
 * defaultaddress and address_id. Leaving by back returns isGoback "yes", so the caller reloads its
 * address from the server (it may have been edited or deleted here). A long press edits an address;
 * the add button opens AddNewAddressActivity and hands its new address straight back.
 */
public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for AddNewAddressActivity, matched in onActivityResult so that only that
     * screen's result is handed on.
     */
    private static final int REQUEST_ADD = 1;

    private ImageView backView;
    private ListView addressListView;
    private TextView emptyText;
    private Button addButton;
    private String userKey;
    private String tag;
    private String selectedId;
    /**
     * Backing list shared with AddressAdapter; each load clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    private final List<AddressBean.DatasBean.AddressListBean> addresses = new ArrayList<>();
    private AddressAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_choose_address);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        addressListView = (ListView) findViewById(R.id.lv_address);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        addButton = (Button) findViewById(R.id.btn_addAddress);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes addresses directly because this list has no header views.
                chooseAddress(addresses.get(position));
            }
        });
        addressListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The address fields go to the edit screen as plain extras and no result is
                // awaited, because onResume reloads the list on return.
                AddressBean.DatasBean.AddressListBean address = addresses.get(position);
                Intent intent = new Intent(ChooseAddressActivity.this, ChangeAddressActivity.class);
                intent.putExtra("getTrue_name", address.getTrue_name());
                intent.putExtra("getAddress", address.getAddress());
                intent.putExtra("getArea_info", address.getArea_info());
                intent.putExtra("getIs_default", address.getIs_default());
                intent.putExtra("getTel_phone", address.getTel_phone());
                intent.putExtra("getAddress_id", address.getAddress_id());
                intent.putExtra("tag", tag);
                startActivity(intent);
                // Returning true consumes the long press, so the item click does not also fire and
                // close the screen.
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // An empty key means no logged-in user, and loadAddresses then sends nothing.
        userKey = SpUtils.getString2(this, "user", "key");
        tag = getIntent().getStringExtra("tag");
        // getString2 never returns null, and AddressAdapter needs a non-null id.
        selectedId = "order".equals(tag) ? SpUtils.getString2(this, "others", "addressId") : "";
        // The add button's background depends on the tag, and AddNewAddressActivity makes that
        // choice.
        addButton.setBackgroundResource(AddNewAddressActivity.buttonBackground(tag));
        // selectedId is fixed here: choosing writes the new id and finishes, so the marked row
        // never has to change while this screen lives.
        adapter = new AddressAdapter(this, addresses, tag, selectedId);
        addressListView.setAdapter(adapter);
    }

    /**
     * Reloads on every return, so addresses edited or deleted through the long press show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAddresses();
    }

    private void loadAddresses() {
        // Without a user key no request goes out and the list keeps whatever it showed.
        if (TextUtils.isEmpty(userKey)) {
            return;
        }
        ApiRequest request = new ApiRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=member_address&op=address_list&key=" + userKey, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // An error reply carries datas as an object with an error field; any other
                        // reply is parsed whole by JsonParser.
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        AddressBean bean = JsonParser.fromJson2(response.toString(), AddressBean.class);
                        // Clearing happens before the null checks, so a reply with no address_list
                        // shows the empty text rather than stale rows.
                        addresses.clear();
                        if (bean != null && bean.getDatas() != null && bean.getDatas().getAddress_list() != null) {
                            addresses.addAll(bean.getDatas().getAddress_list());
                        }
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }

    private void chooseAddress(AddressBean.DatasBean.AddressListBean address) {
        if ("order".equals(tag)) {
            // Stores the choice for the order flow so that selectedId marks it the next time this
            // screen opens.
            SpUtils.putString(this, "others", "addressId", address.getAddress_id());
        }
        Intent intent = new Intent();
        // "no" tells the caller that the extras below hold a complete address it can show
        // directly.
        intent.putExtra("isGoback", "no");
        intent.putExtra("trueName", address.getTrue_name());
        intent.putExtra("mob_phone", address.getTel_phone());
        intent.putExtra("address", address.getAddress());
        intent.putExtra("area_info", address.getArea_info());
        intent.putExtra("defaultaddress", address.getIs_default());
        intent.putExtra("address_id", address.getAddress_id());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goBack() {
        Intent intent = new Intent();
        // RESULT_OK is used rather than a cancel, so the caller still gets onActivityResult and
        // refetches its address.
        intent.putExtra("isGoback", "yes");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                goBack();
                break;
            case R.id.btn_addAddress:
                Intent intent = new Intent(this, AddNewAddressActivity.class);
                intent.putExtra("tag", tag);
                startActivityForResult(intent, REQUEST_ADD);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the back arrow, so the caller gets the
        // "yes" result either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly added address is chosen at once: its extras already have the shape the
        // caller reads.
        if (requestCode == REQUEST_ADD && data != null && "no".equals(data.getStringExtra("isGoback"))) {
            // Keeps the stored id in step with the address the add screen returned, as
            // chooseAddress does for a tap.
            if ("order".equals(tag)) {
                SpUtils.putString(this, "others", "addressId", data.getStringExtra("address_id"));
            }
            // data is forwarded unchanged; a cancelled add, or one without isGoback "no", leaves
            // this screen open and onResume reloads the list.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
