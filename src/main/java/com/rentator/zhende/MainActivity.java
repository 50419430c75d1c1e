package com.rentator.zhende;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.hyphenate.chat.EMClient;
import com.rentator.zhende.bean.GoToHomeEvent;
import com.rentator.zhende.bean.HotSearchBean;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.VersionBean;
import com.rentator.zhende.factory.MainFragmentFactory;
import com.rentator.zhende.ui.activity.BaseActivity;
import com.rentator.zhende.ui.activity.GuideActivity;
import com.rentator.zhende.ui.activity.VersionDialogActivity;
import com.rentator.zhende.ui.fragment.HomeFragment3;
import com.rentator.zhende.ui.fragment.MyContentFragment;
import com.rentator.zhende.util.ChannelUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 主页面：底部四个 tab（首页、分类、消息、我的），页面来自 MainFragmentFactory；第一次打开时先进引导页。
 * 热搜词、登录变化交给首页，"我的"页的红点显示在"我的" tab 上
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        MyContentFragment.RedDotListener {

    /** 回到主页面时要显示的 tab，别的页面（如登录前）会设置它 */
    public static int navState = 0;

    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_category, R.id.rb_message, R.id.rb_mine};

    private Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabGroup;
    private ImageView goTopView;
    private TextView unreadBadge;
    private View mineDot;
    private int current = -1;

    @Override
    public void initView() {
        if (!SpUtils.getBoolean2(this, "guide", "is_guide_show")) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        tabGroup = (RadioGroup) findViewById(R.id.rg_main);
        goTopView = (ImageView) findViewById(R.id.iv_go_top);
        unreadBadge = (TextView) findViewById(R.id.tv_unread_badge);
        mineDot = findViewById(R.id.iv_mine_dot);
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    public void initListener() {
        if (isFinishing()) {
            return;
        }
        tabGroup.setOnCheckedChangeListener(this);
        goTopView.setOnClickListener(this);
        EventBus.getDefault().register(this);
        checkVersion();
        loadHotSearch();
    }

    /** 热搜词：第一个做首页搜索框的提示，并存到 others/hotVocabulary 给分类页的搜索框 */
    private void loadHotSearch() {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://apiv1.mall.example/mobile/index.php?act=v5_tag&op=hot_search", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HotSearchBean bean = JsonParser.fromJson2(response, HotSearchBean.class);
                List<String> words = bean == null || bean.getDatas() == null ? null : bean.getDatas().getHot_search();
                if (isFinishing() || words == null || words.isEmpty()) {
                    return;
                }
                SpUtils.putString(MainActivity.this, "others", "hotVocabulary", words.get(0));
                if (home() != null) {
                    home().setSearchHint(words.get(0));
                }
            }
        }, null);
        MyApplication.requestQueue.add(request);
    }

    /** 首页，页面已建好时；否则 null */
    private HomeFragment3 home() {
        return fragments[0] instanceof HomeFragment3 && fragments[0].getView() != null ? (HomeFragment3) fragments[0] : null;
    }

    /** 登录或退出：首页更新购物车角标并重新加载（收藏状态随登录的会员） */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (home() != null) {
            home().updateCartBadge(event);
        }
    }

    @Override
    public void showRedDot(boolean isShow) {
        mineDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /** 版本检查：有新版本时打开更新对话框（VersionDialogActivity，下载交给 DownloadAPKService） */
    private void checkVersion() {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=v3_basic&op=android_version&client=android&version="
                        + ChannelUtil.getVersionName(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResultData<VersionBean> result = JsonParser.parseResultData(response, VersionBean.class);
                VersionBean version = result == null ? null : result.getDatas();
                if (isFinishing() || version == null || !"1".equals(version.isneed_remind) || version.update_url == null) {
                    return;
                }
                Intent intent = new Intent(MainActivity.this, VersionDialogActivity.class);
                intent.putExtra("UPDATE", version);
                intent.putExtra("apk_url", version.update_url);
                intent.putExtra("update_message", version.remind_message);
                startActivity(intent);
            }
        }, null);
        MyApplication.requestQueue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing()) {
            tabGroup.check(TAB_IDS[navState]);
            updateUnreadBadge();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = MainFragmentFactory.createFragment(index);
            if (fragments[index] instanceof MyContentFragment) {
                ((MyContentFragment) fragments[index]).setRedDotListener(this);
            }
            transaction.add(R.id.fl_main_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        current = index;
        navState = index;
        showGoTopView(false);
    }

    @Subscribe
    public void onGoToHome(GoToHomeEvent event) {
        tabGroup.check(TAB_IDS[event.getPosition()]);
    }

    public void showGoTopView(boolean show) {
        goTopView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        View page = fragments[current].getView();
        View list = page == null ? null : page.findViewById(R.id.recyclerview);
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(0);
        }
        showGoTopView(false);
    }

    public void hideMessageDot() {
        unreadBadge.setVisibility(View.GONE);
    }

    /** 消息 tab 上显示未读消息数 */
    public void updateUnreadBadge() {
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        unreadBadge.setText(String.valueOf(count));
        unreadBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
