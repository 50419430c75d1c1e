package com.rentator.zhende.ui.activity;

import com.rentator.zhende.R;

/**
 * 适用人群选择：发布/编辑闲置时选择"全部 / 男性款式 / 女性款式 / 中性款式"。
 * The chosen text goes back under "applypeople" with result code 4; back finishes without a result.
 */
public class ApplyPeopleActivity extends OptionListActivity {

    public ApplyPeopleActivity() {
        // The caller maps the text back to a code (全部 0, 男性款式 1, 女性款式 2, 中性款式 3).
        super(R.layout.activity_apply_people,
                new int[]{R.id.tv_all, R.id.tv_male, R.id.tv_female, R.id.tv_neutral},
                "applyText", "applypeople", 4);
    }
}
