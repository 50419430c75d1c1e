/*
 * About screen: initData writes "V" plus the version name from ChannelUtil and the hotline text.
 * One click handler routes the back icon, the version-introduction row and the hotline row.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.util.ChannelUtil;

/**
 * 关于真的：显示当前版本，可进入版本介绍，或拨打客服热线（拨号界面，由用户确认）。
 */
public class AboutRealActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown as written; the dial URI uses it without the dashes.
     */
    private static final String HOTLINE = "400-123-4567";

    private ImageView backView;
    private TextView versionText;
    private TextView hotlineText;
    private RelativeLayout versionIntroduceLayout;
    private RelativeLayout hotlineLayout;

    @Override
    public void initView() {
        setContentView(R.layout.activity_about_real);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        versionText = (TextView) findViewById(R.id.tv_version);
        hotlineText = (TextView) findViewById(R.id.tv_hotline);
        versionIntroduceLayout = (RelativeLayout) findViewById(R.id.rl_version_introduce);
        hotlineLayout = (RelativeLayout) findViewById(R.id.rl_hotline);
    }

    @Override
    public void initListener() {
        // Relies on initView having assigned these views first; otherwise setOnClickListener would
        // be called on null.
        backView.setOnClickListener(this);
        versionIntroduceLayout.setOnClickListener(this);
        hotlineLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        versionText.setText("V" + ChannelUtil.getVersionName());
        hotlineText.setText(HOTLINE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.rl_version_introduce:
                // Opens the version introduction on top, and this screen stays in the back stack.
                startActivity(new Intent(this, VersionIntroduceActivity.class));
                break;
            // For the hotline the dashes are removed, so "400-123-4567" is dialed as
            // "tel:4001234567".
            case R.id.rl_hotline:
                // ACTION_DIAL only opens the dialer, so no CALL_PHONE permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HOTLINE.replace("-", "")));
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
