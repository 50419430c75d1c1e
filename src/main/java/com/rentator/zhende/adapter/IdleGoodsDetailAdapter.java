/*
 * Shows the detail of a single idle goods listing as a one-row RecyclerView. setDetail stores the
 * bean, and the item count stays 0 until a non-null detail is set. onBindViewHolder reads every
 * field from detail.getDatas(): it turns status, audience and shipping codes into display labels,
 * converts the add time and price, and joins the fittings and attribute values with "、".
 * DetailViewHolder looks up the views of item_idlegoodsdetail once so that binding only sets text
 * and visibility.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.IdleGoodsDetailBean;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IdleGoodsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private IdleGoodsDetailBean detail;

    public IdleGoodsDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference; the row appears the next time the RecyclerView asks for the item
     * count.
     */
    public void setDetail(IdleGoodsDetailBean detail) {
        this.detail = detail;
    }

    @Override
    public int getItemCount() {
        // There is never more than one row, because the whole detail is a single item.
        return detail==null ? 0 :  1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if ( holder != null ) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            String goodsAddTime = detail.getDatas().getGoods_addtime();
            // goods_addtime holds seconds, so appending "000" turns it into milliseconds, for
            // example "1500000000" becomes 1500000000000. Long.parseLong throws if the string is
            // not numeric.
            viewHolder.timeText.setText(DateFormatUtil.formatDateTime(Long.parseLong(goodsAddTime + "000")));

            String goodsState = detail.getDatas().getGoods_state();
            String goodsVerify = detail.getDatas().getGoods_verify();
            String state = "";
            // A verify code of "10" takes priority over any goods state. Otherwise, with verify
            // "1", states "1", "0" and "10" choose the on-sale, delisted and problem labels, and
            // verify "0" chooses the rejected label. Any other combination leaves the text empty;
            // for example, state "1" with verify "10" shows the pending-review label.
            if (goodsVerify.equals("10")) {
                state = "待审核";
            } else {
                if (goodsState.equals("1") && goodsVerify.equals("1")) {
                    state = "出售中";
                } else if (goodsState.equals("0") && goodsVerify.equals("1")) {
                    state = "已下架";
                } else if (goodsState.equals("10") && goodsVerify.equals("1")) {
                    state = "问题商品";
                } else if (goodsVerify.equals("0")) {
                    state = "未通过";
                }
            }
            viewHolder.stateText.setText(state);

            String goodsImageUrl = detail.getDatas().getGoods_image_url();
            // With an empty URL no load is started, so the image view keeps whatever it already
            // showed.
            if (!TextUtils.isEmpty(goodsImageUrl)) {
                com.bumptech.glide.Glide.with(context)
                        .load(detail.getDatas().getGoods_image_url())
                        .placeholder(R.drawable.default_chart)
                        .into(viewHolder.goodsIconView);
            }

            viewHolder.nameText.setText(detail.getDatas().getGoods_name());
            viewHolder.qualityText.setText("#" + detail.getDatas().getGoods_quality_name());
            viewHolder.numText.setText("数量:  " + detail.getDatas().getGoods_storage());

            String goodsPrice = detail.getDatas().getGoods_price();
            if (!TextUtils.isEmpty(goodsPrice)) {
                // The price is truncated, not rounded: "129.9" becomes 129 and is shown as "¥129",
                // with the yen sign shrunk by three nested small tags.
                double value = Double.valueOf(goodsPrice);
                int floorNum = (int) value;
                viewHolder.priceText.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + floorNum));
            } else {
                // Only this branch changes the price's visibility, so a row hidden here is not
                // made visible again by a later bind.
                viewHolder.priceText.setVisibility(View.GONE);
            }
            viewHolder.brandText.setText(detail.getDatas().getBrand_name() + " / " + detail.getDatas().getBrand_bieming());
            // Category path separators are rewritten for display, so "A>B" becomes "A / B".
            viewHolder.categoryText.setText(detail.getDatas().getGc_name().replace(">", " / "));

            // Audience codes "0" to "3" map to all, men's, women's and unisex labels. Any other
            // value leaves the previous text in place.
            String renqun = detail.getDatas().getRenqun();
            String renqunValue = "";
            if (renqun.equals("0")) {
                renqunValue = "全部";
                viewHolder.peopleText.setText(renqunValue);
            } else if (renqun.equals("1")) {
                renqunValue = "男性款式";
                viewHolder.peopleText.setText(renqunValue);
            } else if (renqun.equals("2")) {
                renqunValue = "女性款式";
                viewHolder.peopleText.setText(renqunValue);
            } else if (renqun.equals("3")) {
                renqunValue = "中性款式";
                viewHolder.peopleText.setText(renqunValue);
            }

            String shippingValue = "";
            // The constant-first equals calls return false on a null code instead of throwing, and
            // an unknown code leaves the text unchanged.
            String goodsSendDateType = detail.getDatas().getGoods_send_date_type();
            if ("0".equals(goodsSendDateType)) {
                shippingValue = "当天或次日";
                viewHolder.deliveryDateText.setText(shippingValue);
            } else if ("10".equals(goodsSendDateType)) {
                shippingValue = "两周内";
                viewHolder.deliveryDateText.setText(shippingValue);
            } else if ("20".equals(goodsSendDateType)) {
                shippingValue = "两周到四周";
                viewHolder.deliveryDateText.setText(shippingValue);
            } else if ("30".equals(goodsSendDateType)) {
                shippingValue = "四周以上";
                viewHolder.deliveryDateText.setText(shippingValue);
            } else if ("40".equals(goodsSendDateType)) {
                shippingValue = "三到五天";
                viewHolder.deliveryDateText.setText(shippingValue);
            }

            // Non-empty fittings are joined with "、" and the final separator is removed, so ["a",
            // "", "b"] builds "a、b、" and shows "a、b". If every entry is empty, or the list is null
            // or empty, the row is hidden.
            List<String> fitting = detail.getDatas().getFitting();
            StringBuilder fittingStr = new StringBuilder();
            if (fitting != null && fitting.size() > 0) {
                viewHolder.fittingLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < fitting.size(); i++) {
                    if (!TextUtils.isEmpty(fitting.get(i))) {
                        fittingStr.append(fitting.get(i) + "、");
                    }
                }
                if (!TextUtils.isEmpty(fittingStr.toString())) {
                    if (fittingStr.toString().contains("、")) {
                        // Every appended entry ends with the separator, so the last "、" is always
                        // the trailing one.
                        fittingStr.deleteCharAt(fittingStr.lastIndexOf("、"));
                    }
                    viewHolder.fittingText.setText(fittingStr.toString());
                } else {
                    viewHolder.fittingLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.fittingLayout.setVisibility(View.GONE);
            }

            String goodsDesc = detail.getDatas().getGoods_body();
            if (TextUtils.isEmpty(goodsDesc)) {
                viewHolder.descText.setVisibility(View.GONE);
            } else {
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(goodsDesc);
            }

            // goods_attr maps each attribute to a key-value map. Every value except the one under
            // "name" is appended with "、", in the maps' own iteration order.
            Map<Integer, Map<String, String>> goodsAttr = detail.getDatas().getGoods_attr();
            StringBuilder str = new StringBuilder();
            if (goodsAttr != null) {
                viewHolder.scaleLayout.setVisibility(View.VISIBLE);
                for (Integer it : goodsAttr.keySet()) {
                    Map<String, String> map = goodsAttr.get(it);

                    Iterator<String> iterMap = map.keySet().iterator();
                    while (iterMap.hasNext()) {
                        String keyName = iterMap.next();

                        if (TextUtils.equals(keyName, "name")) {
                            continue;
                        }
                        str.append(map.get(keyName) + "、");
                    }
                }
            } else {
                viewHolder.scaleLayout.setVisibility(View.GONE);
            }

            // The trailing separator is cut with substring. When no values were collected,
            // scaleText keeps its previous text while the layout stays visible.
            if (goodsAttr != null && !TextUtils.isEmpty(str.toString())) {
                String strScale = str.toString();
                String scaleValue = "";
                if (strScale.contains("、")) {
                    scaleValue = strScale.substring(0, strScale.lastIndexOf("、"));
                } else {
                    scaleValue = strScale;
                }
                viewHolder.scaleText.setText(scaleValue);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_idlegoodsdetail, parent, false);
        DetailViewHolder viewHolder = new DetailViewHolder(view);
        return viewHolder;
    }

    /**
     * Caches every child view of the detail layout; several of them are hidden or shown during
     * binding.
     */
    private class DetailViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView stateText;
        private ImageView goodsIconView;
        private TextView nameText;
        private TextView qualityText;
        private TextView numText;
        private TextView priceText;
        private TextView brandText;
        private TextView categoryText;
        private TextView peopleText;
        private TextView deliveryDateText;
        private RelativeLayout fittingLayout;
        private TextView fittingText;
        private RelativeLayout scaleLayout;
        private TextView scaleText;
        private TextView descText;


        public DetailViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.tv_time);
            stateText = view.findViewById(R.id.tv_state);
            goodsIconView = view.findViewById(R.id.goods_icon);
            nameText = view.findViewById(R.id.tv_name);
            qualityText = view.findViewById(R.id.tv_quality);
            numText = view.findViewById(R.id.tv_num);
            priceText = view.findViewById(R.id.tv_price);
            brandText = view.findViewById(R.id.tv_brand);
            categoryText = view.findViewById(R.id.tv_category);
            peopleText = view.findViewById(R.id.tv_people);
            deliveryDateText = view.findViewById(R.id.tv_deliveryDate);
            fittingLayout = view.findViewById(R.id.rl_fitting);
            fittingText = view.findViewById(R.id.tv_fitting);
            scaleLayout = view.findViewById(R.id.rl_scale);
            scaleText = view.findViewById(R.id.tv_scale);
            descText = view.findViewById(R.id.tv_desc);
        }
    }
}
