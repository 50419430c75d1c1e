/*
 * Shows a drop-down list of brands, grouped by initial with a side index bar, where the user ticks
 * any number of brands; the picks go to a BrandSearchCallback as a comma-joined id string. Work
 * over the brand list (clearing, counting, joining ids, matching names) runs on new threads. Each
 * thread hands its result back as a Handler message, so listener calls and adapter refreshes run
 * in handleMessage. setBrands supplies the list that every one of these steps reads. A refresh and
 * each count change are followed by a reportSelectedIds pass, which sends the current ids through
 * onIdsReported.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.BrandAdapter;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.view.IndexBar;
import com.rentator.zhende.view.IndexLayout;
import com.rentator.zhende.view.IndexItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnBrandCheckedListener so that the adapter's check events reach onChecked, which
 * recounts the selection.
 */
public class BrandSearchPopup extends BasePopupWindow implements View.OnClickListener, BrandAdapter.OnBrandCheckedListener {

    private Context context;

    private LinearLayout background;
    //品牌索引控件
    private IndexLayout indexLayout;
    /**
     * Holds the distinct initials in the order they first appear, with "●" inserted at the front;
     * setBrands rebuilds it.
     */
    private List<String> indexes;
    //品牌数据
    private List<BrandBean> brands;
    private LinearLayoutManager layoutManager;
    //数据适配器
    private BrandAdapter adapter;
    //清空
    private TextView clearButton;
    //确定
    private TextView confirmButton;

    /**
     * onClear fires on the clear button, onIdsSubmitted after a confirm or background tap,
     * onSelectedCountChanged after a check, and onIdsReported after each refresh or count message.
     */
    public interface BrandSearchCallback {

        void onClear();

        void onIdsSubmitted(String ids);

        void onSelectedCountChanged(int count);

        void onIdsReported(String ids);

    }

    /**
     * MSG_CONFIRM_TEXT and MSG_SUBMIT carry the id string in obj, and MSG_COUNT carries the count
     * in arg1. The other codes carry nothing.
     */
    private final int MSG_REFRESH = 0;
    private final int MSG_CONFIRM_TEXT = 1;
    private final int MSG_FILTER_DONE = 2;
    private final int MSG_COUNT = 3;
    private final int MSG_SUBMIT = 4;
    /**
     * Created as a field initializer with no Looper argument, so it binds to the Looper of the
     * thread that constructs the popup, and handleMessage runs there. That is how the results of
     * the worker threads get back to the views and the listener.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Sent by clearSelection. The redraw happens first, then reportSelectedIds starts
            // another thread, so onIdsReported arrives after the list has been redrawn.
            if (msg.what == MSG_REFRESH) {
                adapter.notifyDataSetChanged();
                //更新列表之后，反馈已选择的id列表
                reportSelectedIds();
            }

            if (msg.what == MSG_CONFIRM_TEXT) {
                String ids = (String)msg.obj;
                if (listener != null) {
                    listener.onIdsSubmitted(ids);
                }
            }

            if (msg.what == MSG_FILTER_DONE) {
            }

            // Sent by onChecked. The count is reported first, then a fresh id string follows later
            // through MSG_SUBMIT.
            if (msg.what == MSG_COUNT) {
                int count = msg.arg1;
                if (listener != null) {
                    listener.onSelectedCountChanged(count);
                }
                //反馈已选择的id列表
                reportSelectedIds();
            }

            if (msg.what == MSG_SUBMIT) {
                String ids = (String)msg.obj;
                if (listener != null) {
                    listener.onIdsReported(ids);
                }
            }

        }

    };

    public BrandSearchPopup(Context context) {

        super(context);
        this.context = context;

        View view = View.inflate(context, R.layout.layout_popup_search_brand, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(false);
        setOutsideTouchable(false);

        background = view.findViewById(R.id.background);
        background.setOnClickListener(this);
        indexLayout = view.findViewById(R.id.index_layout);
        clearButton = view.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);

        // The decoration asks for a group name per adapter position and uses brand_initial as that
        // name; it gets an empty string while no list is set.
        IndexItemDecoration decoration = new IndexItemDecoration() {
            @Override
            public String getGroupName(int position) {
                return brands == null ? "" : brands.get(position).brand_initial;
            }
        };
        // The same 25dp width is used for the index bar and for the padding of the header text.
        indexLayout.setIndexBarWidth(MyApplication.getInstance().dpToPx(25));
        decoration.setTextPadding(MyApplication.getInstance().dpToPx(25));
        decoration.setGroupBackgroundColor(context.getResources().getColor(R.color.grey_f4f7f8));
        decoration.setGroupHeight(MyApplication.getInstance().dpToPx(30));
        recyclerView.addItemDecoration(decoration);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrandAdapter(context);
        // Check events from the adapter come back to onChecked.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

    }

    //清空选择
    private void clearSelection() {
        // Nothing is reset while brands is null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BrandBean> list = brands;
                if (list != null) {
                    for (BrandBean brand : list) {
                        if (brand.isSelected) {
                            brand.isSelected = false;
                        }
                    }
                }
                // The refresh is sent even when brands is null, so onIdsReported still fires, in
                // that case with "0".
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        }).start();
    }

    //确定
    private void submitSelection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, if brands with ids 12 and 40 are selected, the loop builds "12,40,"
                // and the trim below gives "12,40". With no selection the result is "0".
                String ids = "";
                if (brands != null) {
                    for (BrandBean brand : brands) {
                        if (brand.isSelected) {
                            ids += brand.brand_id + ",";
                        }
                    }
                }
                // Only the final comma is cut; a string with no trailing comma means nothing was
                // selected.
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.lastIndexOf(","));
                }
                else {
                    ids = "0";
                }
                //发送MSG_CONFIRM_TEXT，回调监听器的回传方法
                Message msg = new Message();
                msg.what = MSG_CONFIRM_TEXT;
                msg.obj = ids;
                handler.sendMessage(msg);
            }
        }).start();
    }

    //反馈已选择的id列表
    private void reportSelectedIds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ids = "";
                // Same format as submitSelection, but sent through MSG_SUBMIT. A null brands
                // gives "0".
                List<BrandBean> list = brands;
                if (list != null) {
                    for (BrandBean brand : list) {
                        if (brand.isSelected) {
                            ids += brand.brand_id + ",";
                        }
                    }
                }
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.lastIndexOf(","));
                }
                else {
                    ids = "0";
                }
                //发送MSG_SUBMIT，回调监听器的回传方法
                Message msg = new Message();
                msg.what = MSG_SUBMIT;
                msg.obj = ids;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onChecked(int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                // brands is read here without a null check, so this relies on setBrands having
                // been given a list. The position argument is not used, because the count is taken
                // over the whole list.
                for (BrandBean brand : brands) {
                    if (brand.isSelected) {
                        count ++;
                    }
                }
                Message msg = new Message();
                msg.what = MSG_COUNT;
                // For example, three ticked brands give arg1 = 3.
                msg.arg1 = count;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Package-private and possibly null; each handler branch checks it before calling.
     */
    BrandSearchCallback listener;

    public void setListener(BrandSearchCallback listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself, and the adapter gets the same object, so changes to
     * isSelected made here show up after the adapter is notified. A null list updates only the
     * field, and the adapter and index bar keep their old state.
     */
    public void setBrands(List<BrandBean> brands) {
        this.brands = brands;
        if (brands != null) {
            //更新列表数据
            adapter.setBrands(brands);
            adapter.notifyDataSetChanged();
            //生成筛选索引
            indexes = new ArrayList<>();
            for (BrandBean brand : brands) {
                if (!indexes.contains(brand.brand_initial)) {
                    indexes.add(brand.brand_initial);
                }
            }
            // The marker is added after the duplicates are removed. Tapping it scrolls only if
            // some brand's initial equals it.
            indexes.add(0, "●");
            indexLayout.setIndexBarHeightRatio(0.95f);
            indexLayout.getIndexBar().setIndexsList(indexes);
            indexLayout.getIndexBar().setIndexChangeListener(new IndexBar.OnIndexChangeListener() {
                @Override
                public void onIndexChange(String index) {
                    // Scrolls the first brand whose initial matches the tapped letter to the top,
                    // with offset 0.
                    for (int i = 0; i < brands.size(); i++) {
                        if (index.equals(brands.get(i).brand_initial)) {
                            layoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
            });
        }
    }

    /*
    根据品牌名数组，匹配品牌id
     */
    public void selectBrandsByName(List<String> brands) {
        // A null name list starts no work at all.
        if (brands != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With no brands loaded, or an empty list, no message is sent.
                    if (BrandSearchPopup.this.brands != null && BrandSearchPopup.this.brands.size() > 0) {
                        //遍历数据
                        for (int i = 0; i < BrandSearchPopup.this.brands.size(); i++) {
                            BrandBean brand = BrandSearchPopup.this.brands.get(i);
                            // Each brand is tested against every given name. Matches only set
                            // isSelected to true; earlier selections are never cleared here.
                            for (String brandName : brands) {
                                //如果品牌名或者别名与之互相包含，此品牌为已选品牌
                                if ((!brand.brand_name.isEmpty() && (brandName.contains(brand.brand_name) || brand.brand_name.contains(brandName)))
                                        || (!brand.brand_bieming.isEmpty() && (brand.brand_bieming.contains(brandName) || brandName.contains(brand.brand_bieming)))) {
                                    // Example: the given name "AB" matches a brand named "ABC" and
                                    // one named "A". An empty brand name or alias is not used for
                                    // matching.
                                    BrandSearchPopup.this.brands.get(i).isSelected = true;
                                }
                            }
                        }
                        //通知匹配完成
                        handler.sendEmptyMessage(MSG_FILTER_DONE);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        // On clear, onClear is called right away, before the background reset finishes and before
        // the MSG_REFRESH that follows it.
        switch (v.getId()) {
            case R.id.clear:
                clearSelection();
                if (listener != null) {
                    listener.onClear();
                }
                break;
            // A background tap and a confirm tap both submit and dismiss. onIdsSubmitted arrives
            // after dismiss(), because it comes through the handler.
            case R.id.background:
            case R.id.confirm:
                submitSelection();
                dismiss();
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        // On API 24 and above, the height becomes the space from the anchor's visible bottom to
        // the screen bottom. For example, a 1920 px screen and an anchor bottom at 400 give 1520.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

}
