/*
 * Lets the user pick a goods grade from six rows. initData marks the row matching the finenessText
 * extra as selected. Tapping a row returns its label in the goodsFineness extra with result code 3
 * and closes, while the back button closes without setting a result.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentator.zhende.R;

public class GoodsFinenessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RelativeLayout noUseLayout;
    private RelativeLayout aLayout;
    private RelativeLayout bLayout;
    private RelativeLayout cLayout;
    private RelativeLayout dLayout;
    private RelativeLayout abLayout;

    @Override
    public void initView() {
        setContentView(R.layout.activity_goods_fineness);
        backButton = findViewById(R.id.iv_guanFang_back);
        noUseLayout = findViewById(R.id.rl_no_use);
        aLayout = findViewById(R.id.rl_a_ji);
        abLayout = findViewById(R.id.rl_ab_ji);
        bLayout = findViewById(R.id.rl_b_ji);
        cLayout = findViewById(R.id.rl_c_ji);
        dLayout = findViewById(R.id.rl_d_ji);
    }

    @Override
    public void bindListeners() {
        noUseLayout.setOnClickListener(this);
        aLayout.setOnClickListener(this);
        bLayout.setOnClickListener(this);
        cLayout.setOnClickListener(this);
        dLayout.setOnClickListener(this);
        abLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String temp = intent.getStringExtra("finenessText");
        // Each grade branch selects its own row and clears the other four it names; dLayout is
        // cleared once after the chain, while the D branch sets it and returns early. Text
        // matching no label returns before any row changes, so every row keeps its layout default.
        if (temp.equals("未使用")) {
            noUseLayout.setSelected(true);
            aLayout.setSelected(false);
            abLayout.setSelected(false);
            bLayout.setSelected(false);
            cLayout.setSelected(false);
        } else if (temp.equals("A级")) {
            noUseLayout.setSelected(false);
            aLayout.setSelected(true);
            abLayout.setSelected(false);
            bLayout.setSelected(false);
            cLayout.setSelected(false);
        } else if (temp.equals("AB级")) {
            noUseLayout.setSelected(false);
            aLayout.setSelected(false);
            abLayout.setSelected(true);
            bLayout.setSelected(false);
            cLayout.setSelected(false);
        } else if (temp.equals("B级")) {
            noUseLayout.setSelected(false);
            aLayout.setSelected(false);
            abLayout.setSelected(false);
            bLayout.setSelected(true);
            cLayout.setSelected(false);
        } else if (temp.equals("C级")) {
            noUseLayout.setSelected(false);
            aLayout.setSelected(false);
            abLayout.setSelected(false);
            bLayout.setSelected(false);
            cLayout.setSelected(true);
        } else if (temp.equals("D级")) {
            noUseLayout.setSelected(false);
            aLayout.setSelected(false);
            abLayout.setSelected(false);
            bLayout.setSelected(false);
            cLayout.setSelected(false);
            dLayout.setSelected(true);
            return;
        } else {
            return;
        }
        dLayout.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        // Each row stores its label, the same text initData matches, under goodsFineness with
        // result code 3 before the shared finish below.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_no_use:
                intent.putExtra("goodsFineness", "未使用");
                setResult(3, intent);
                break;
            case R.id.rl_a_ji:
                intent.putExtra("goodsFineness", "A级");
                setResult(3, intent);
                break;
            case R.id.rl_ab_ji:
                intent.putExtra("goodsFineness", "AB级");
                setResult(3, intent);
                break;
            case R.id.rl_b_ji:
                intent.putExtra("goodsFineness", "B级");
                setResult(3, intent);
                break;
            case R.id.rl_c_ji:
                intent.putExtra("goodsFineness", "C级");
                setResult(3, intent);
                break;
            case R.id.rl_d_ji:
                intent.putExtra("goodsFineness", "D级");
                setResult(3, intent);
                break;
            // Back finishes without calling setResult, so the caller gets the default cancelled
            // result. A click from any other view returns without closing.
            case R.id.iv_guanFang_back:
                break;
            default:
                return;
        }
        finish();
    }
}
