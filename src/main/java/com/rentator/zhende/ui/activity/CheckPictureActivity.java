/*
 * Previews one picture from the data extra and lets the user accept it, retry, or go back. In the
 * default mode the title and captions come from SelectionHolder's next empty slot, and accepting
 * stores the path under that slot's key. In view-only mode (INTENT_TAG true) the title uses the
 * INTENT_DATA index, and accepting also returns the next index with result code 0x717. Accept,
 * retry and back all end the activity.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.util.SelectionHolder;

/**
 * 图片预览
 */
public class CheckPictureActivity extends BaseActivity implements View.OnClickListener {

    private ImageView showView;
    private ImageView okButton;
    private ImageView backView;
    private ImageView againButton;

    private String imagePath;
    private TextView numView;
    private TextView titleView;
    private TextView textView;
    /**
     * Zero-based slot index; the title shows it plus one out of 12.
     */
    private int pictureIndex;
    boolean isViewOnly=false;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_check_picture);

        showView = (ImageView) findViewById(R.id.sv_show);
        backView = (ImageView) findViewById(R.id.iv_back);
        againButton = (ImageView) findViewById(R.id.btn_again);
        okButton = (ImageView) findViewById(R.id.btn_ok);
        numView = (TextView) findViewById(R.id.tv_num);
        textView = (TextView) findViewById(R.id.tv_text);
        titleView = (TextView) findViewById(R.id.tv_title);

    }

    @Override
    public void bindListeners() {
        againButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

        pictureIndex = getIntent().getIntExtra("INTENT_DATA", -1);
        isViewOnly = getIntent().getBooleanExtra("INTENT_TAG", false);
        imagePath = getIntent().getStringExtra("data");
        if (!isViewOnly) {
            // The count of filled slots becomes the index of the slot being filled, so with 3
            // filled the title reads 4/12.
            pictureIndex = SelectionHolder.getInstance().countNonEmpty();
            titleView.setText(String.format("%d/%d", (pictureIndex + 1), 12));
            String emptyKey = SelectionHolder.getInstance().getEmptyKey();
            if (!TextUtils.isEmpty(emptyKey)) {
                // The empty slot's key is split at the full-width colon: the first part goes to
                // numView and, when present, the second part goes to textView.
                String[] split = emptyKey.split("：");
                if (split != null) {
                    numView.setText(split[0]);
                    if (split.length >= 2) {
                        textView.setText(split[1]);
                    }
                }
            }
        } else {
            // Uses the index from INTENT_DATA; a missing extra defaults to -1, so the title reads
            // 0/12.
            titleView.setText(String.format("%d/%d", (pictureIndex + 1), 12));
            isViewOnly = true;

        }
        Glide.with(this).load(imagePath).centerCrop().crossFade().into(showView);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_ok:
                // Runs in both modes and stores the path under whatever key getEmptyKey returns at
                // click time.
                SelectionHolder.getInstance().getSelections().put(SelectionHolder.getInstance().getEmptyKey(), imagePath);
                if (isViewOnly) {
                    // The view-only path checks against 10 slots, while the other path checks
                    // against 12, before calling finishPreviousActivity.
                    if (pictureIndex + 1 >= 10) {
                        SysApplication.getInstance().finishPreviousActivity();
                    }

                    Intent intent = new Intent();
                    // Returns the next slot index; for example, pictureIndex 4 sends 5.
                    intent.putExtra("EXTRA", pictureIndex + 1);
                    this.setResult(0x717, intent);


                } else {
                    // Example: with 11 slots filled, pictureIndex is 11 and 11+1 reaches 12, so
                    // the previous activity is closed as well.
                    if (pictureIndex + 1 >= 12) {
                        SysApplication.getInstance().finishPreviousActivity();
                    }
                }

            // btn_ok has no break, so it falls through to the shared finish below. btn_again and
            // iv_back finish without storing anything, and any other id returns without finishing.
            case R.id.btn_again:

            case R.id.iv_back:
                break;

            default:
                return;
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showView.setBackgroundResource(0);//去除当前bitmap引用与imageview的关联
        System.gc();//提醒VM回收
    }
}
