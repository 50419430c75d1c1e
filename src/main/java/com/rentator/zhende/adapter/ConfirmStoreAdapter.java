/*
 * Builds the order-confirmation list with one row per store. Each row shows the store's name and
 * avatar, nests a GoodsInfoAdapter over that store's goods, and offers a buyer-message box. Stores
 * arrive through setStores and an optional OnMessageChangeListener through setListener; the
 * adapter never calls notifyDataSetChanged itself. Typed messages are written back into the store
 * bean and reported to the listener with the row position, so the caller can read them either way.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ConfirmSuccessBean;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.CircleImageView;
import com.rentator.zhende.view.ShowAllListView;

import java.util.List;

public class ConfirmStoreAdapter extends BaseAdapter {

    /**
     * Optional; when null, message edits are still saved into the store bean, but no callback
     * fires.
     */
    private OnMessageChangeListener listener;

    private Activity activity;
    private List<ConfirmSuccessBean.DatasBean.StoreCartListBean> stores;//各商铺的商品信息

    public ConfirmStoreAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnMessageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the list reference; getCount reports 0 while it is null.
     */
    public void setStores(List<ConfirmSuccessBean.DatasBean.StoreCartListBean> stores) {
        this.stores = stores;
    }

    @Override
    public int getCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and every call inflates a fresh row, so the listeners set below
        // belong to that row alone.
        View view = View.inflate(activity, R.layout.item_order_confirm_goods_detail_adapter, null);
        final ShowAllListView showAllListView = (ShowAllListView) view.findViewById(R.id.ll_goods_details);
        CircleImageView civAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        TextView tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        final EditText etBuyerMessage = (EditText) view.findViewById(R.id.et_buyer_message);
        final LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);

        final ConfirmSuccessBean.DatasBean.StoreCartListBean store = stores.get(position);
        //店铺信息
        tvShopName.setText(store.getStore_name());
        // Glide shows the loginoff drawable in the avatar view while the store's avatar URL loads.
        com.bumptech.glide.Glide.with(activity)
                .load(store.getStore_avatar())
                .placeholder(R.drawable.loginoff)
                .into(civAvatar);
        //所有商品信息
        final List<ConfirmSuccessBean.DatasBean.StoreCartListBean.GoodsListBean> goodsList = store.getGoods_list();
        showAllListView.setAdapter(new GoodsInfoAdapter(goodsList, activity));
        // Touching the row's root hides the keyboard opened for this row's message box; returning
        // false leaves the event unconsumed, so normal touch handling still runs.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(etBuyerMessage.getWindowToken(), 0);
                return false;
            }
        });
        etBuyerMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saving the text on the bean keeps the message with the store data, so it can be
                // read back after the row view is gone.
                store.setEditString(s.toString());
                if(listener != null){
                    listener.onMessageChanged(position, s.toString());
                }
                // The hint fires on every change once the text is 50 or more characters long, e.g.
                // typing the 50th and then the 51st character shows it twice.
                if (s.length() >= 50) {
                    ToastUtil.showToast("留言在50个字以内哦~");
                }
            }
        });
        return view;
    }

    /**
     * storePosition is the row index into the stores list.
     */
    public interface OnMessageChangeListener {
        void onMessageChanged(int storePosition, String message);
    }

}
