/*
 * Shows the detail of one ledger entry passed in as a serialized bean: when it happened, plus
 * either the counterpart's info or a list of the entry's order goods. The bean travels through the
 * arguments under param1 from newInstance to onCreate. onViewCreated binds the views and then
 * calls showDealInfo, which needs both the views and detail to be set.
 */
package com.rentator.zhende.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ExpenditureDetailAdapter;
import com.rentator.zhende.bean.ExpenditureDetailBean;
import com.rentator.zhende.util.TimeUtils;

import java.text.ParseException;

public class ExpenditureDetailFragment2 extends Fragment {
    private ExpenditureDetailBean.DatasBean detail;
    private TextView dealTimeView;
    private ListView goodsListView;
    private LinearLayout dealUserLayout;
    private TextView dealUserView;

    public static ExpenditureDetailFragment2 newInstance(ExpenditureDetailBean.DatasBean datasBean) {
        ExpenditureDetailFragment2 fragment = new ExpenditureDetailFragment2();
        Bundle args = new Bundle();
        args.putSerializable("param1", datasBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prefers apply_time over lg_add_time for the time row and hides the row when both are empty.
     * The chosen value is parsed as a long, and TimeUtils.isToday picks the today format or the
     * short format.
     */
    private void showDealInfo() {
        ExpenditureDetailBean.DatasBean.LgDetailBean lg_detail = detail.getLg_detail();

        if (!TextUtils.isEmpty(lg_detail.getApply_time())) {
            String dealTime = "";
            try {
                dealTime = TimeUtils.isToday(Long.parseLong(lg_detail.getApply_time())) ? TimeUtils.formatTodayTime(Long.parseLong(lg_detail.getApply_time())) : TimeUtils.formatShortTime(Long.parseLong(lg_detail.getApply_time()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dealTimeView.setText(dealTime);
        } else if (!TextUtils.isEmpty(lg_detail.getLg_add_time())) {
            String dealTime = "";
            try {
                dealTime = TimeUtils.isToday(Long.parseLong(lg_detail.getLg_add_time())) ? TimeUtils.formatTodayTime(Long.parseLong(lg_detail.getLg_add_time())) : TimeUtils.formatShortTime(Long.parseLong(lg_detail.getLg_add_time()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dealTimeView.setText(dealTime);
        } else {
            dealTimeView.setVisibility(View.GONE);
        }

        // Only the exact type friendincome shows the counterpart layout with lg_info; every other
        // type shows the goods list built from getExtend_order_goods. A null lg_type throws
        // NullPointerException here.
        if (lg_detail.getLg_type().equals("friendincome")) {
            goodsListView.setVisibility(View.GONE);
            dealUserLayout.setVisibility(View.VISIBLE);
            dealUserView.setText(lg_detail.getLg_info());
        } else {
            goodsListView.setVisibility(View.VISIBLE);
            dealUserLayout.setVisibility(View.GONE);
            // A new adapter is created on each call and replaces any earlier one.
            ExpenditureDetailAdapter goodsAdapter = new ExpenditureDetailAdapter(getActivity(), detail.getExtend_order_goods());
            goodsListView.setAdapter(goodsAdapter);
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
        return inflater.inflate(R.layout.fragment_expenditure_detail_fragment2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dealTimeView = (TextView) view.findViewById(R.id.deal_time);
        goodsListView = (ListView) view.findViewById(R.id.listview_goods);
        dealUserLayout = (LinearLayout) view.findViewById(R.id.ll_deal_user);
        dealUserView = (TextView) view.findViewById(R.id.tv_deal_user);
        showDealInfo();
    }

}
