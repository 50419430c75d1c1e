package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;

/**
 * 适用人群选择：发布/编辑闲置时选择"全部 / 男性款式 / 女性款式 / 中性款式"。
 * The chosen text goes back under "applypeople" with result code 4; back finishes without a result.
 */
public class ApplyPeopleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView[] optionViews;

    @Override
    public void initView() {
        setContentView(R.layout.activity_apply_people);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        optionViews = new TextView[]{
                (TextView) findViewById(R.id.tv_all),
                (TextView) findViewById(R.id.tv_male),
                (TextView) findViewById(R.id.tv_female),
                (TextView) findViewById(R.id.tv_neutral)
        };
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        for (TextView optionView : optionViews) {
            optionView.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // The caller passes the text currently shown, so the matching row is marked.
        String current = getIntent().getStringExtra("applyText");
        for (TextView optionView : optionViews) {
            boolean selected = optionView.getText().toString().equals(current);
            optionView.setSelected(selected);
            optionView.setTextColor(Color.parseColor(selected ? "#ff2a51" : "#333333"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_guanFang_back) {
            finish();
            return;
        }
        // Every option row is a TextView whose text is exactly the value the caller maps back
        // to a code (全部 0, 男性款式 1, 女性款式 2, 中性款式 3).
        Intent intent = new Intent();
        intent.putExtra("applypeople", ((TextView) v).getText().toString());
        setResult(4, intent);
        finish();
    }
}
