/*
 * Shows the detail of one ledger entry passed in as a serialized bean: its apply time, its info
 * text, and a status row whose title, value and tip visibility depend on lg_status. newInstance
 * stores the bean under param1 and onCreate reads it back. onViewCreated then finds the views,
 * loads the tips text from preferences and calls bindDetail, which needs those views already
 * bound.
 */
package com.rentator.zhende.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExpenditureDetailBean;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.TimeUtils;

public class ExpenditureDetailFragment1 extends Fragment {
    private ExpenditureDetailBean.DatasBean detail;
    private TextView applyTimeView;
    private TextView infoView;
    private TextView statusTitleView;
    private TextView statusValueView;
    private TextView tipsView;
    private String tips;

    public static ExpenditureDetailFragment1 newInstance(ExpenditureDetailBean.DatasBean datasBean) {
        final ExpenditureDetailFragment1 fragment = new ExpenditureDetailFragment1();
        final Bundle args = new Bundle();
        // The bean must be Serializable to go into the arguments; onCreate reads it back under the
        // same key.
        args.putSerializable("param1", datasBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing for a null detail but assumes getLg_detail is non-null. Times go through
     * Long.parseLong, so a non-numeric value throws NumberFormatException. Status 0 shows the tips
     * view, 1 shows the completion time from lg_add_time, and 2 shows a fixed failure text. Any
     * other value leaves the status views as laid out.
     */
    private void bindDetail(ExpenditureDetailBean.DatasBean detail) {
        if (detail != null) {
            ExpenditureDetailBean.DatasBean.LgDetailBean lg_detail = detail.getLg_detail();
            if (!TextUtils.isEmpty(lg_detail.getApply_time())) {
                applyTimeView.setText(TimeUtils.formatShortTime(Long.parseLong(lg_detail.getApply_time())));
            }
            infoView.setText(lg_detail.getLg_info());
            if (!TextUtils.isEmpty(lg_detail.getLg_status())) {
                if (lg_detail.getLg_status().equals("0")) {
                    statusTitleView.setText("打款状态：");
                    statusValueView.setText("申请提现");
                    tipsView.setVisibility(View.VISIBLE);
                } else if (lg_detail.getLg_status().equals("1")) {
                    tipsView.setVisibility(View.GONE);
                    statusTitleView.setText("完成打款时间：");
                    if (!TextUtils.isEmpty(lg_detail.getLg_add_time())) {
                        statusValueView.setText(TimeUtils.formatShortTime(Long.parseLong(lg_detail.getLg_add_time())));
                    }
                } else if (lg_detail.getLg_status().equals("2")) {
                    tipsView.setVisibility(View.GONE);
                    statusTitleView.setText("打款失败：");
                    statusValueView.setText("支付宝账户有误");
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            detail = (ExpenditureDetailBean.DatasBean) getArguments().getSerializable("param1");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_expenditure_detail_fragment1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyTimeView = (TextView) view.findViewById(R.id.time_apply);
        infoView = (TextView) view.findViewById(R.id.account_withdraw);
        statusTitleView = (TextView) view.findViewById(R.id.failed_text);
        statusValueView = (TextView) view.findViewById(R.id.failed_content);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        // The preference text replaces the layout text only when non-null; only status 0 makes the
        // tips view visible.
        tips = SpUtils.getString2(getActivity(), "user", "tips");
        if (tips != null) {
            tipsView.setText(tips);
        }
        bindDetail(detail);
    }
}
