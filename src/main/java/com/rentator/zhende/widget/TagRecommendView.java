/*
 * Shows a home tab strip with a fixed recommend tab and four tags taken from data.tag_recommend,
 * and switches the selected tab when one is tapped. Each tap first logs a click16 analytics event
 * with the tab label. Only when the tab actually changes does it update the highlight through
 * setView, post an EventTagBean with the tab key on the default EventBus, and ask the parent
 * HomeFragmentAdapter to reload content. The selected tab is held as a string key in isSelected,
 * which onClick and setView both read and write. setFatherAdapter must be called before any tab
 * change is tapped.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomeFragmentAdapter;
import com.rentator.zhende.bean.EventTagBean;
import com.rentator.zhende.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class TagRecommendView extends BaseView implements View.OnClickListener{
    private TextView tv_recommend;
    private TextView tv_tag1;
    private TextView tv_tag2;
    private TextView tv_tag3;
    private TextView tv_tag4;
    private RelativeLayout rl_recommend;
    private RelativeLayout rl_tag1;
    private RelativeLayout rl_tag2;
    private RelativeLayout rl_tag3;
    private RelativeLayout rl_tag4;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;

    /**
     * Key of the selected tab: tv_recommend or tv_tag1 to tv_tag4. Because it starts at
     * tv_recommend, a first tap on the recommend tab only logs analytics and reloads nothing.
     */
    private String isSelected = "tv_recommend";
    /**
     * Sent as curpage in tag requests; nothing in this class changes it, so every tag request here
     * asks for page 1.
     */
    private int currentPage = 1;
    /**
     * Parent adapter that performs the reload; it is assigned only by setFatherAdapter and is used
     * on every tab change.
     */
    private HomeFragmentAdapter fatherAdapter;
    /**
     * Kept so onClick can read the stored user key.
     */
    private Context context;

    public TagRecommendView(Context context, int aLayoutId) {
        super(context, aLayoutId);
        this.context = context;
    }

    @Override
    public void findView() {
        // Each id must exist in the layout passed to the constructor, otherwise its field stays
        // null and the first use of it throws.
        tv_recommend = (TextView)contentView.findViewById(R.id.tv_recommend);
        tv_tag1 = (TextView)contentView.findViewById(R.id.tv_tag1);
        tv_tag2 = (TextView)contentView.findViewById(R.id.tv_tag2);
        tv_tag3 = (TextView)contentView.findViewById(R.id.tv_tag3);
        tv_tag4 = (TextView)contentView.findViewById(R.id.tv_tag4);

        // Underline indicators, one per tab in the same order: line1 for recommend, line2 to line5
        // for tags 1 to 4, as setView pairs them.
        line1 = contentView.findViewById(R.id.line1);
        line2 = contentView.findViewById(R.id.line2);
        line3 = contentView.findViewById(R.id.line3);
        line4 = contentView.findViewById(R.id.line4);
        line5 = contentView.findViewById(R.id.line5);

        rl_recommend = (RelativeLayout)contentView.findViewById(R.id.rl_recommend);
        rl_tag1 = (RelativeLayout)contentView.findViewById(R.id.rl_tag1);
        rl_tag2 = (RelativeLayout)contentView.findViewById(R.id.rl_tag2);
        rl_tag3 = (RelativeLayout)contentView.findViewById(R.id.rl_tag3);
        rl_tag4 = (RelativeLayout)contentView.findViewById(R.id.rl_tag4);
    }

    @Override
    public void initView() {
        //设置内容
        if(data.tag_recommend.size()>0) {
            // A non-empty tag list must hold at least four entries, because indexes 0 to 3 are
            // read unconditionally; an empty list leaves the tag labels as the layout defines
            // them.
            tv_tag1.setText(data.tag_recommend.get(0));
            tv_tag2.setText(data.tag_recommend.get(1));
            tv_tag3.setText(data.tag_recommend.get(2));
            tv_tag4.setText(data.tag_recommend.get(3));
        }
    }

    @Override
    protected void initListener() {
        // The whole RelativeLayout of each tab is the tap target, and all five route to onClick
        // below.
        rl_recommend.setOnClickListener(this);
        rl_tag1.setOnClickListener(this);
        rl_tag2.setOnClickListener(this);
        rl_tag3.setOnClickListener(this);
        rl_tag4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new map on every click carries the tab label as the single analytics attribute.
        HashMap<String, String> map = new HashMap<String, String>();
        // Read on every click, including recommend taps where it goes unused; it becomes the key
        // parameter of tag requests.
        String key = SPUtil.readString(context, "user", "key");

        switch(v.getId()) {
            case R.id.rl_recommend:
                map.put("首页选项卡", "推荐");
                MobclickAgent.onEvent(mContext, "click16", map);
                // A repeat tap on the selected tab still logs analytics but skips the redraw, the
                // event and the reload.
                if (!isSelected.equals("tv_recommend")){
                    isSelected = "tv_recommend";
                    setView(isSelected);
                    // Order per change: redraw the highlight, broadcast the new key to
                    // subscribers, then reload through the parent adapter.
                    EventBus.getDefault().post(new EventTagBean(isSelected));
                    // The recommend tab passes the fixed pair recommend and home instead of a
                    // request URL.
                    fatherAdapter.updateRecentTopSearch("recommend", "home");
                }
                break;
            case R.id.rl_tag1:
                map.put("首页选项卡", data.tag_recommend.get(0));
                MobclickAgent.onEvent(mContext, "click16", map);
                if(!isSelected.equals("tv_tag1")) {
                    isSelected = "tv_tag1";
                    setView(isSelected);
                    EventBus.getDefault().post(new EventTagBean(isSelected));
                    // Example for the first tag with currentPage 1: the URL carries keyword set to
                    // that tag's text, curpage=1, the fixed page=30, no_sellout=1 and order_key=3,
                    // and ends with key set to the stored user key. It is passed with mode tag
                    // rather than home.
                    String url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=" + data.tag_recommend.get(0) + "&curpage=" + currentPage + "&no_sellout=1&order_key=3&key=" + key;
                    fatherAdapter.updateRecentTopSearch(url, "tag");
                }
                break;
            case R.id.rl_tag2:
                // Tags 2 to 4 follow the same steps as tag 1, using list indexes 1, 2 and 3 and
                // their own keys.
                map.put("首页选项卡", data.tag_recommend.get(1));
                MobclickAgent.onEvent(mContext, "click16", map);
                if(!isSelected.equals("tv_tag2")) {
                    isSelected = "tv_tag2";
                    setView(isSelected);
                    EventBus.getDefault().post(new EventTagBean(isSelected));
                    String url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=" + data.tag_recommend.get(1) + "&curpage=" + currentPage + "&no_sellout=1&order_key=3&key=" + key;
                    fatherAdapter.updateRecentTopSearch(url, "tag");
                }
                break;
            case R.id.rl_tag3:
                map.put("首页选项卡", data.tag_recommend.get(2));
                MobclickAgent.onEvent(mContext, "click16", map);
                if(!isSelected.equals("tv_tag3")) {
                    isSelected = "tv_tag3";
                    setView(isSelected);
                    EventBus.getDefault().post(new EventTagBean(isSelected));
                    String url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=" + data.tag_recommend.get(2) + "&curpage=" + currentPage + "&no_sellout=1&order_key=3&key=" + key;
                    fatherAdapter.updateRecentTopSearch(url, "tag");
                }
                break;
            case R.id.rl_tag4:
                map.put("首页选项卡", data.tag_recommend.get(3));
                MobclickAgent.onEvent(mContext, "click16", map);
                if(!isSelected.equals("tv_tag4")) {
                    isSelected = "tv_tag4";
                    setView(isSelected);
                    EventBus.getDefault().post(new EventTagBean(isSelected));
                    String url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=" + data.tag_recommend.get(3) + "&curpage=" + currentPage + "&no_sellout=1&order_key=3&key=" + key;
                    fatherAdapter.updateRecentTopSearch(url, "tag");
                }
                break;
        }
    }

    /**
     * Public so the highlight can be set without a click. It also writes isSelected, so a later
     * tap on that tab counts as a repeat. A key outside the five known values matches no branch
     * and changes nothing.
     */
    public void setView(String isSelectedWho){
        if (isSelectedWho.equals("tv_recommend")){
            isSelected = "tv_recommend";
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);

            // In every branch, exactly one underline is visible and one label uses the dark
            // #4a4a4a, while the other four labels use the grey #969b9b.
            tv_recommend.setTextColor(Color.parseColor("#4a4a4a"));
            tv_tag1.setTextColor(Color.parseColor("#969b9b"));
            tv_tag2.setTextColor(Color.parseColor("#969b9b"));
            tv_tag3.setTextColor(Color.parseColor("#969b9b"));
            tv_tag4.setTextColor(Color.parseColor("#969b9b"));
        }else if(isSelectedWho.equals("tv_tag1")) {
            isSelected = "tv_tag1";
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);

            tv_recommend.setTextColor(Color.parseColor("#969b9b"));
            tv_tag1.setTextColor(Color.parseColor("#4a4a4a"));
            tv_tag2.setTextColor(Color.parseColor("#969b9b"));
            tv_tag3.setTextColor(Color.parseColor("#969b9b"));
            tv_tag4.setTextColor(Color.parseColor("#969b9b"));
        } else if (isSelectedWho.equals("tv_tag2")){
            isSelected = "tv_tag2";
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);

            tv_recommend.setTextColor(Color.parseColor("#969b9b"));
            tv_tag1.setTextColor(Color.parseColor("#969b9b"));
            tv_tag2.setTextColor(Color.parseColor("#4a4a4a"));
            tv_tag3.setTextColor(Color.parseColor("#969b9b"));
            tv_tag4.setTextColor(Color.parseColor("#969b9b"));
        } else if (isSelectedWho.equals("tv_tag3")){
            isSelected = "tv_tag3";
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.VISIBLE);
            line5.setVisibility(View.GONE);

            tv_recommend.setTextColor(Color.parseColor("#969b9b"));
            tv_tag1.setTextColor(Color.parseColor("#969b9b"));
            tv_tag2.setTextColor(Color.parseColor("#969b9b"));
            tv_tag3.setTextColor(Color.parseColor("#4a4a4a"));
            tv_tag4.setTextColor(Color.parseColor("#969b9b"));
        }else if (isSelectedWho.equals("tv_tag4")){
            isSelected = "tv_tag4";
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.VISIBLE);

            tv_recommend.setTextColor(Color.parseColor("#969b9b"));
            tv_tag1.setTextColor(Color.parseColor("#969b9b"));
            tv_tag2.setTextColor(Color.parseColor("#969b9b"));
            tv_tag3.setTextColor(Color.parseColor("#969b9b"));
            tv_tag4.setTextColor(Color.parseColor("#4a4a4a"));
        }
    }

    /**
     * Has to be called before the first tab change, because onClick calls fatherAdapter without
     * checking it.
     */
    public void setFatherAdapter(HomeFragmentAdapter fatherAdapter) {
        this.fatherAdapter = fatherAdapter;
    }
}
