/*
 * A drop-down popup that lists brands in a RecyclerView grouped under initial-letter headers, with
 * a side index bar for jumping between letters. setBrandBeanList supplies the shared
 * brandBeanList, whose isSelected flags the adapter and the worker methods all read and write, so
 * it must be called before any click, selection or setMatchBrand. Each selection-related action
 * scans that list on a new thread and posts a result message to mHandler. The handler then calls
 * the OnBrandListener on the thread that built the popup. Clear resets the selection and keeps the
 * popup open, while confirm and background taps report the chosen ids and dismiss it.
 */
package com.rentator.zhende.ui.popupwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.SearchBrandPopAdapter;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.ui.popup.BasePopupWindow;
import com.rentator.zhende.view.IndexBar;
import com.rentator.zhende.view.IndexLayout;
import com.rentator.zhende.view.ParalaxDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchBrandPopupWindow extends BasePopupWindow implements View.OnClickListener, SearchBrandPopAdapter.OnItemSelectedListener {
    /**
     * Codes for the messages that worker threads post to mHandler, one for each kind of result.
     */
    private final int MSG_CLEAR = 0;
    private final int MSG_CONFIRM = 1;
    private final int MSG_MATCH_SEARCH_RESULT = 2;
    private final int MSG_SELECTED = 3;
    private final int MSG_SELECT_CHANGE = 4;
    private Context context;
    private LinearLayout background;
    private IndexLayout index_layout;
    private Button clear, confirm;

    private List<BrandBean> brandBeanList;
    private SearchBrandPopAdapter adapter;
    private LinearLayoutManager manager;
    private List<String> heads;
    private List<String> matchBrand;
    private OnBrandListener onBrandConfirmListener;
    /**
     * Created with no Looper argument, so it runs on the thread that constructs the popup; adapter
     * refreshes and listener callbacks happen there rather than on the worker threads.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After a clear, redraws every row and then starts selectChanged, which finds nothing
            // selected and reports the id string "0".
            if (msg.what==MSG_CLEAR){
                adapter.notifyDataSetChanged();
                selectChanged();
            }

            if (msg.what==MSG_CONFIRM){
                String ids= (String) msg.obj;
                if(onBrandConfirmListener!=null){
                    onBrandConfirmListener.onBrandConfirm(ids);
                }
            }

            if (msg.what==MSG_MATCH_SEARCH_RESULT){
            }

            // A single item tap produces two callbacks: the count arrives first, and the id string
            // follows later from the selectChanged worker.
            if (msg.what==MSG_SELECTED){
                int selectedNumn = msg.arg1;
                if (onBrandConfirmListener!=null){
                    onBrandConfirmListener.onBrandSelectChangeListener(selectedNumn);
                }
                selectChanged();
            }

            if (msg.what==MSG_SELECT_CHANGE){
                String ids = (String) msg.obj;
                if(onBrandConfirmListener!=null){
                    onBrandConfirmListener.onBrandItemSelectChangeListener(ids);
                }
            }

        }
    };

    /**
     * Inflates the layout at full width and wrap-content height, and makes the popup non-focusable
     * and not touchable outside. Background, clear and confirm all route to onClick, and item taps
     * reach onBrandItemSelected through the adapter.
     */
    public SearchBrandPopupWindow(Context context) {
        super(context);
        this.context = context;
        View contentView = View.inflate(context, R.layout.layout_popup_search_brand, null);
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(false);
        setOutsideTouchable(false);

        background = contentView.findViewById(R.id.background);
        background.setOnClickListener(this);
        index_layout = contentView.findViewById(R.id.index_layout);
        clear = contentView.findViewById(R.id.clear);
        clear.setOnClickListener(this);
        confirm = contentView.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        RecyclerView recyclerview = contentView.findViewById(R.id.recyclerview);
        // The header label for a row is that brand's brand_initial; it falls back to "" while no
        // list has been set.
        ParalaxDecoration decoration = new ParalaxDecoration() {
            @Override
            public String getHeaderName(int pos) {
                return brandBeanList == null ? "" : brandBeanList.get(pos).brand_initial;
            }
        };
        // The index bar width and the header height both use 25dp, converted to pixels by the
        // application helper.
        index_layout.setIndexBarWidth(MyApplication.getInstance().dp2Px(25));
        decoration.setHeaderHeight(MyApplication.getInstance().dp2Px(25));
        decoration.setHeaderContentColor(context.getResources().getColor(R.color.grey_f4f7f8));
        decoration.setTextPaddingLeft(MyApplication.getInstance().dp2Px(30));
        recyclerview.addItemDecoration(decoration);
        manager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(manager);
        adapter = new SearchBrandPopAdapter(context);
        adapter.setOnItemSelectedListener(this);
        recyclerview.setAdapter(adapter);


    }

    //最终的数据集合
    public void setBrandBeanList(List<BrandBean> brandBeanList){
        // The field is assigned even when the argument is null, but the adapter and index bar are
        // only updated for a non-null list.
        this.brandBeanList=brandBeanList;
        if (brandBeanList!=null){
            adapter.setBrandBeanList(brandBeanList);
            adapter.notifyDataSetChanged();

            //得到上方筛选的首字母
            heads = new ArrayList<>();
            // Collects distinct initials in first-seen order. For example, initials A, A, B, C
            // give heads ["●","A","B","C"] once the marker below is prepended.
            for (BrandBean brandBean:brandBeanList){
                if (!heads.contains(brandBean.brand_initial)){
                    heads.add(brandBean.brand_initial);
                }
            }
            // The "●" entry sits at the top of the index; tapping it scrolls only if some brand's
            // brand_initial equals it.
            heads.add(0, "●");

            index_layout.setIndexBarHeightRatio(0.95f);
            index_layout.getIndexBar().setIndexsList(heads);
            index_layout.getIndexBar().setIndexChangeListener(new IndexBar.IndexChangeListener() {
                @Override
                public void indexChanged(String indexName) {
                    // Scrolls so the first brand with the tapped initial sits at the top. With
                    // initials A, A, B, tapping B puts position 2 at offset 0.
                    for (int i=0;i<brandBeanList.size();i++){
                        if (indexName.equals(brandBeanList.get(i).brand_initial)){
                            manager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }

                }

            });

        }

    }


    /**
     * 7.0 以上版本popWindow显示不全，需要将高度设置为锚点下方到屏幕底部的距离
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Example: with a 1920 px display and an anchor whose visible bottom is at 300, the height
        // becomes 1620 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onClick(View v) {
        // Clear calls onBrandCancel immediately, before its worker thread has reset the flags.
        // Confirm and background dismiss at once, and onBrandConfirm arrives later through the
        // handler.
        switch (v.getId()){
            case R.id.clear:
                //重置筛选品牌
                clearSelected();
                if (onBrandConfirmListener!=null){
                    onBrandConfirmListener.onBrandCancel();
                }
                break;
            case R.id.confirm:
                confirm();
                dismiss();
                break;
            case R.id.background:
                confirm();
                dismiss();
                break;
        }
    }

    private void clearSelected() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Resets every selected flag off the UI thread, then posts MSG_CLEAR so the
                // adapter refresh happens on the handler's thread.
                for (BrandBean brandBean : brandBeanList) {
                    if (brandBean.isSelected){
                        brandBean.isSelected=false;
                    }
                }
                mHandler.sendEmptyMessage(MSG_CLEAR);
            }
        }).start();
    }

    private void confirm() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds a comma-separated id list. With ids 12 and 40 selected, "12,40," is
                // trimmed to "12,40"; with none selected the result is "0".
                String goodsIDs="";
                for (BrandBean brandBean:brandBeanList){
                    if (brandBean.isSelected){
                        goodsIDs = goodsIDs + brandBean.brand_id + ",";
                    }
                }
                if (goodsIDs.endsWith(",")) {
                    goodsIDs = goodsIDs.substring(0, goodsIDs.lastIndexOf(","));
                } else {
                    goodsIDs = "0";
                }
                Message msg=new Message();
                msg.what=MSG_CONFIRM;
                msg.obj=goodsIDs;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    //汇总已选品牌的id并通知选择变化
    private void selectChanged() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the same id-string format as confirm(), but delivers it through
                // MSG_SELECT_CHANGE to onBrandItemSelectChangeListener.
                String goodsIDs="";
                for (BrandBean brandBean:brandBeanList){
                    if (brandBean.isSelected){
                        goodsIDs = goodsIDs + brandBean.brand_id + ",";
                    }
                }
                if (goodsIDs.endsWith(",")) {
                    goodsIDs = goodsIDs.substring(0, goodsIDs.lastIndexOf(","));
                } else {
                    goodsIDs = "0";
                }

                Message msg=new Message();
                msg.what=MSG_SELECT_CHANGE;
                msg.obj=goodsIDs;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    //点击搜索的商品名称，计算结果满足的品牌
    public void setMatchBrand(List<String> matchBrand) {
        // A brand is marked selected when its brand_name or brand_bieming and a search name
        // contain one another in either direction. For example, the search name "Nike Air"
        // contains the brand_name "Nike". Flags are only set, never cleared, so earlier selections
        // remain.
        this.matchBrand = matchBrand;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i=0;i<brandBeanList.size();i++){
                    BrandBean brandBean=brandBeanList.get(i);
                    for (String brandName:matchBrand){
                        if (brandName.contains(brandBean.brand_name)||brandBean.brand_name.contains(brandName)||brandBean.brand_bieming.contains(brandName)||brandName.contains(brandBean.brand_bieming)){
                            brandBeanList.get(i).isSelected=true;
                        }
                    }
                }
                mHandler.sendEmptyMessage(MSG_MATCH_SEARCH_RESULT);
            }
        }).start();
    }

    @Override
    public void onBrandItemSelected(int position) {
        // The position argument is not used; the worker recounts selected brands across the whole
        // list, for example 3 flagged brands gives arg1 = 3.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int selectedNum=0;
                for (BrandBean brandBean:brandBeanList){
                    if (brandBean.isSelected){
                        selectedNum++;
                    }
                }
                Message message=new Message();
                message.what=MSG_SELECTED;
                message.arg1=selectedNum;
                mHandler.sendMessage(message);

            }
        }).start();
    }

    /**
     * While no listener is set, every handler branch skips its callback.
     */
    public void setOnBrandConfirmListener(OnBrandListener onBrandConfirmListener){
        this.onBrandConfirmListener=onBrandConfirmListener;
    }
    /**
     * onBrandCancel comes from the clear button and onBrandConfirm from confirm or a background
     * tap. The two change methods receive the selected count and the comma-separated id string,
     * which is "0" when nothing is selected.
     */
    public interface OnBrandListener{
        void onBrandCancel();
        void onBrandConfirm(String goodsIDs);
        void onBrandSelectChangeListener(int selectedNum);
        void onBrandItemSelectChangeListener(String ids);
    }

}
