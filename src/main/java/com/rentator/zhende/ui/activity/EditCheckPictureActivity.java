/*
 * Previews one captured picture with Glide and lets the user accept or retake it as one of 12
 * slots tracked by SearchHistoryManager. initData reads the image path from the "data" extra,
 * shows the slot number from countFilled and the label from getLastEmptyKey. Accepting stores the
 * path in the selected map under that same key and, on the last slot, also calls
 * finishPreviousActivity.
 */
package com.rentator.zhende.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.util.SearchHistoryManager;

public class EditCheckPictureActivity extends BaseActivity implements View.OnClickListener {
    private String imagePath;
    private ImageView imageView;
    private ImageView backView;
    private ImageView btnAgain;
    private ImageView btnOk;
    private TextView tvNum;
    private TextView tvText;
    private TextView tvTitle;
    /**
     * Number of slots already filled when the screen opened; the title shows it plus one.
     */
    private int currentIndex;

    @Override
    public void initView() {
        setContentView(R.layout.activity_check_picture);
        imageView = (ImageView) findViewById(R.id.sv_show);
        backView = (ImageView) findViewById(R.id.iv_back);
        btnAgain = (ImageView) findViewById(R.id.btn_again);
        btnOk = (ImageView) findViewById(R.id.btn_ok);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void initListener() {
        btnAgain.setOnClickListener(this);
        backView.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void initData() {
        imagePath = getIntent().getStringExtra("data");

        currentIndex = SearchHistoryManager.getInstance().countFilled();
        // With 3 slots filled the title reads "4/12".
        tvTitle.setText(String.format("%d/%d", currentIndex + 1, 12));

        String s = SearchHistoryManager.getInstance().getLastEmptyKey();
        if (!TextUtils.isEmpty(s)) {
            // The key is split on a full-width colon: "A：B" puts A in tvNum and B in tvText, and a
            // key without one fills only tvNum.
            String[] split = s.split("：");
            if (split != null) {
                tvNum.setText(split[0]);
                if (split.length >= 2) {
                    tvText.setText(split[1]);
                }
            }
        }

        Glide.with(this)//上下文
                .load(imagePath)//图片地址
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retake and back both finish without storing anything.
            case R.id.btn_again:
                break;
            case R.id.iv_back:
                break;
            case R.id.btn_ok:
                SearchHistoryManager.getInstance().getSelectedMap().put(SearchHistoryManager.getInstance().getLastEmptyKey(), imagePath);

                // Only when this picture fills slot 12 (currentIndex 11) is finishPreviousActivity
                // called.
                if (currentIndex + 1 >= 12) {
                    SysApplication.getInstance().finishPreviousActivity();
                }
                break;
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image view's background resource as the screen is destroyed.
        imageView.setBackgroundResource(0);
        System.gc();//通知JAVA 执行垃圾回收
    }
}
