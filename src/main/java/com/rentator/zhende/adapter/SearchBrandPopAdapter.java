/*
 * Shows a list of brands in a popup where each tap toggles a brand's selection, with at most ten
 * brands selected at once. A tap stores the row's position in selectPosition, then
 * caculateSelectNum counts the selected brands on a new thread and posts a message to handler.
 * handleMessage runs on the looper the handler was created with. It either flips that brand's
 * isSelected flag, tells the listener and redraws the row, or shows a toast saying the limit is
 * reached. Selection state lives in the BrandBean objects of the list passed to setBrandBeanList,
 * so the caller sees every change.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.util.ToastUtil;

import java.util.List;

public class SearchBrandPopAdapter extends RecyclerView.Adapter {

    /**
     * Position of the last tapped row; the click listener writes it and both the background count
     * and handleMessage read it, so it must still name that row when the message is handled.
     */
    private int selectPosition;
    private Context context;
    private List<BrandBean> brandBeanList;
    /**
     * Message code that lets the toggle go ahead; MSG_ENOUGH means ten brands are already selected
     * and the tap is refused.
     */
    private final int MSG_NOT_ENOUGH =0;
    private final int MSG_ENOUGH =1;
    OnItemSelectedListener onItemSelectedListener;

    public SearchBrandPopAdapter(Context context) {
        this.context=context;
    }

    public void setBrandBeanList(List<BrandBean> brandBeanList) {
        this.brandBeanList = brandBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchBrandHolder(View.inflate(context, R.layout.item_search_brand,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchBrandHolder searchBrandHolder = (SearchBrandHolder) holder;
        BrandBean brandBean = brandBeanList.get(position);
        // Row text is the brand's alias, two spaces, then its name.
        searchBrandHolder.brand_name.setText(brandBean.brand_bieming+"  "+brandBean.brand_name);

        // Unselected rows hide the check icon and line with INVISIBLE rather than GONE, so every
        // row keeps the same layout size.
        if (brandBean.isSelected){
            searchBrandHolder.brand_name.setTextColor(context.getResources().getColor(R.color.slidingtab_indicatorcolor));
            searchBrandHolder.icon_select.setVisibility(View.VISIBLE);
            searchBrandHolder.line.setVisibility(View.VISIBLE);
        }else {
            searchBrandHolder.brand_name.setTextColor(context.getResources().getColor(R.color.black_4a4a4a));
            searchBrandHolder.icon_select.setVisibility(View.INVISIBLE);
            searchBrandHolder.line.setVisibility(View.INVISIBLE);
        }
        searchBrandHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time through getAdapterPosition rather than the
                // bound position, so a row that moved after binding still maps to its current
                // item.
                selectPosition = searchBrandHolder.getAdapterPosition();
                caculateSelectNum();

            }
        });
    }

    @Override
    public int getItemCount() {
        return brandBeanList == null ? 0 : brandBeanList.size();
    }


   public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener){
       this.onItemSelectedListener = onItemSelectedListener;
   }

    public interface OnItemSelectedListener{
       void onBrandItemSelected(int position);
    }

    private class SearchBrandHolder extends RecyclerView.ViewHolder {
        private TextView brand_name;
        private ImageView icon_select;
        private View line;

        SearchBrandHolder(View itemView) {
            super(itemView);
            brand_name = (TextView) itemView.findViewById(R.id.brand_name);
            icon_select = (ImageView) itemView.findViewById(R.id.icon_select);
            line = itemView.findViewById(R.id.line);
        }
    }

    private void caculateSelectNum(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                int num = 0;
                // Counts all currently selected brands; the count includes the tapped brand when
                // that brand is already selected.
                for (BrandBean brandBean:brandBeanList){
                    if (brandBean.isSelected){
                        num++;
                    }
                }
                // Deselecting is never blocked. Selecting a new brand is refused once ten are
                // chosen: with 9 selected, num is 9 and MSG_NOT_ENOUGH follows; with 10 selected,
                // num is 10 and MSG_ENOUGH follows.
                if (!brandBeanList.get(selectPosition).isSelected){
                    if (num<10){
                        handler.sendEmptyMessage(MSG_NOT_ENOUGH);
                    }else {
                        handler.sendEmptyMessage(MSG_ENOUGH);
                    }
                }else {
                    handler.sendEmptyMessage(MSG_NOT_ENOUGH);
                }
            }
        }).start();
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_NOT_ENOUGH){
                // The flag is flipped here, after the count, so each tap changes the selection
                // exactly once.
                BrandBean brandBean = brandBeanList.get(selectPosition);
                if (brandBean.isSelected){
                    brandBean.isSelected = false;
                }else {
                    brandBean.isSelected = true;
                }
                if (onItemSelectedListener !=null){
                    onItemSelectedListener.onBrandItemSelected(selectPosition);
                }
                // Only the tapped row is rebound, which repaints its colour, icon and line from
                // the new flag.
                notifyItemChanged(selectPosition);
            }else if (msg.what == MSG_ENOUGH){
                ToastUtil.showToast("您最多可以选择10个品牌");
            }
        }
    };

}
