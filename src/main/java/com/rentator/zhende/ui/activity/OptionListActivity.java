package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;

/**
 * 发布/编辑商品时从一列文字里选一项的小页面（适用人群、发货时间）。Every option row is a TextView whose
 * text is exactly the value the caller maps back to a code. The row whose text equals the intent's
 * extra under currentKey is marked; a tap on a row gives its text back under resultKey with
 * resultCode; back finishes without a result.
 */
public abstract class OptionListActivity extends BaseActivity implements View.OnClickListener {

    private final int layoutId;
    private final int[] optionIds;
    private final String currentKey;
    private final String resultKey;
    private final int resultCode;
    private ImageView backView;
    private TextView[] optionViews;

    protected OptionListActivity(int layoutId, int[] optionIds, String currentKey, String resultKey, int resultCode) {
        this.layoutId = layoutId;
        this.optionIds = optionIds;
        this.currentKey = currentKey;
        this.resultKey = resultKey;
        this.resultCode = resultCode;
    }

    @Override
    public void initView() {
        setContentView(layoutId);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        optionViews = new TextView[optionIds.length];
        for (int i = 0; i < optionIds.length; i++) {
            optionViews[i] = (TextView) findViewById(optionIds[i]);
        }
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
        // The caller passes the text it shows now, so the matching row is marked.
        String current = getIntent().getStringExtra(currentKey);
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
        Intent intent = new Intent();
        intent.putExtra(resultKey, ((TextView) v).getText().toString());
        setResult(resultCode, intent);
        finish();
    }
}
