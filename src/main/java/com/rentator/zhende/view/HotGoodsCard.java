/*
 * Builds one card page in code and fills it from a LeaseGoods. getView creates the view tree on
 * its first call. build makes the frame, card, image and three text rows and keeps the image and
 * text views in fields. bind then writes the goods' brand, name, daily price and image into those
 * fields, so bind depends on build having run. Later calls return the same view without binding
 * again.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseGoods;

/**
 * 租赁吧顶部热门商品轮播（CardPagerAdapter）里的一张卡片：圆角 CardView（id card_ilbhi）里
 * 上面是商品主图，下面是品牌、商品名和日租金（"¥199/天"，只显示整数部分）。
 * 外层留出边距，给页面变换时放大的卡片和加高的阴影留位置。
 */
public class HotGoodsCard {

    private final Context context;
    private final LeaseGoods goods;
    /**
     * Null until the first getView call; build sets these fields and bind reads them.
     */
    private FrameLayout rootView;
    private TextView brandText;
    private TextView nameText;
    private TextView priceText;
    private ImageView goodsImage;

    public HotGoodsCard(Context context, LeaseGoods goods) {
        this.context = context;
        this.goods = goods;
    }

    /**
     * The card's page view, built on the first call and returned again afterwards.
     */
    public View getView() {
        if (rootView == null) {
            rootView = build();
            bind();
        }
        return rootView;
    }

    private FrameLayout build() {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int margin = dp(16);
        root.setPadding(margin, margin, margin, margin);
        // With clipping to padding turned off, the card may draw into the 16dp frame padding.
        root.setClipToPadding(false);

        CardView card = new CardView(context);
        // A fixed id lets code holding the root find the card with findViewById.
        card.setId(R.id.card_ilbhi);
        card.setRadius(dp(6));
        card.setCardElevation(dp(3));
        card.setCardBackgroundColor(Color.WHITE);
        card.setPreventCornerOverlap(true);
        root.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        card.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        goodsImage = new ImageView(context);
        goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height 0 with weight 1 gives the image all the height left after the three text rows,
        // which keep their natural heights.
        content.addView(goodsImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // This 10dp is the space above the brand and below the price.
        int padding = dp(10);
        brandText = newText(14, "#333333");
        brandText.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams brandParams = textParams();
        brandParams.topMargin = padding;
        content.addView(brandText, brandParams);

        nameText = newText(12, "#999999");
        LinearLayout.LayoutParams nameParams = textParams();
        nameParams.topMargin = dp(2);
        content.addView(nameText, nameParams);

        priceText = newText(15, "#3C3C3C");
        LinearLayout.LayoutParams priceParams = textParams();
        priceParams.topMargin = dp(4);
        priceParams.bottomMargin = padding;
        content.addView(priceText, priceParams);
        return root;
    }

    private void bind() {
        // With no goods the texts stay empty and the image gets no drawable, not even the default.
        if (goods == null) {
            return;
        }
        brandText.setText(goods.brand_name);
        nameText.setText(goods.name);
        // Only the whole part of the daily price is shown: 199.9 shows as "¥199/天".
        priceText.setText(goods.price == null ? "" : "¥" + goods.price.intValue() + "/天");
        // The default drawable is set first, so it shows while Glide loads. It also stays when the
        // image URL is empty or null, and Glide uses it as placeholder and on error.
        goodsImage.setImageResource(R.drawable.default_chart);
        if (!TextUtils.isEmpty(goods.image)) {
            Glide.with(context).load(goods.image)
                    .placeholder(R.drawable.default_chart)
                    .error(R.drawable.default_chart)
                    .into(goodsImage);
        }
    }

    /**
     * Every text row is a single line cut with an ellipsis at the end, so long names never wrap
     * and squeeze the image.
     */
    private TextView newText(int sp, String color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(Color.parseColor(color));
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        return text;
    }

    /**
     * Returns a new params object on each call because each caller then edits its own margins; the
     * sides get 10dp each.
     */
    private LinearLayout.LayoutParams textParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int side = dp(10);
        params.leftMargin = side;
        params.rightMargin = side;
        return params;
    }

    /**
     * Converts dp to pixels with the screen density and truncates, so 6dp at density 1.5 gives 9.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
