/*
 * Lists the coupons from the "coupon_list" extra in a vertical list inside a dialog-styled screen.
 * The close button or a touch outside closes it, and every close through finish() fades out.
 */
package com.rentator.zhende.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomeNewbieAdapter;
import com.rentator.zhende.bean.CouponsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册成功后弹出的新人优惠券窗口（对话框样式的页面）。
 * "coupon_list" 是送出的优惠券（List&lt;CouponsBean&gt;），"transferPage" 是打开它的来源页（只记录）。
 * 与首页的新人弹窗用同一个布局和 {@link HomeNewbieAdapter}；点关闭按钮或窗口外关闭。
 */
public class RegisterSuccessDialogActivity extends BaseActivity {

    private RecyclerView couponList;
    private ImageView closeButton;
    private String transferPage;

    @Override
    public void initView() {
        setContentView(R.layout.activity_registesuccess_dialog1);
        couponList = (RecyclerView) findViewById(R.id.recyclerview_ard);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        // Lets a touch outside the window close the screen, as a dialog would.
        setFinishOnTouchOutside(true);
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        transferPage = getIntent().getStringExtra("transferPage");
        List<CouponsBean> coupons = null;
        Object extra = getIntent().getSerializableExtra("coupon_list");
        // instanceof guards against a missing extra or one of the wrong type; the cast does not
        // check the element types.
        if (extra instanceof List) {
            coupons = (List<CouponsBean>) extra;
        }
        // A missing extra gives an empty list, so the adapter never gets null.
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        couponList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        couponList.setAdapter(new HomeNewbieAdapter(this, coupons));
    }

    @Override
    public void finish() {
        // overridePendingTransition must come right after finish(); overriding finish() applies
        // the fade to the close button and to the outside touch.
        super.finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }
}
