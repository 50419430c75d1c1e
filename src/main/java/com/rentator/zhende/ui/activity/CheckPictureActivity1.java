/*
 * Previews one picture from the data extra. On accept, it returns the LeaseImageBean list from
 * INTENT_DATA with the picture inserted, under result code 0x717 and key EXTRA_CHECK. Retry and
 * back close the screen without setting a result.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseImageBean;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class CheckPictureActivity1 extends BaseActivity implements View.OnClickListener {

    private ImageView showView;
    private ImageView okButton;
    private ImageView backView;
    private ImageView againButton;

    private String imagePath;
    private TextView numView;
    private TextView titleView;
    private TextView textView;
    private ArrayList<LeaseImageBean> imageList;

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
        // The title shows the list's current size out of 10; with a null list the title keeps its
        // layout text.
        imageList = (ArrayList<LeaseImageBean>) getIntent().getSerializableExtra("INTENT_DATA");
        if (imageList != null) {
            titleView.setText(String.format("%d/%d", imageList.size(), 10));
        }
        imagePath = getIntent().getStringExtra("data");
        Glide.with(this).load(imagePath).centerCrop().crossFade().into(showView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                LeaseImageBean leaseImageBean=new LeaseImageBean();
                leaseImageBean.isAddImage=false;
                leaseImageBean.imageUrl=imagePath;
                // Inserting at size()-1 keeps the existing last entry at the end. A list of 3 gets
                // the new bean at index 2, and the old last entry moves to index 3. An empty list
                // gives index -1 and throws; a null list also throws.
                imageList.add(imageList.size() - 1,leaseImageBean);
                intent.putExtra("EXTRA_CHECK", imageList);
                this.setResult(0x717, intent);
            // The ok case falls through to break and finish; unknown ids return without finishing.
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
