package com.rentator.zhende.adapter;

import com.rentator.zhende.bean.LeaseMyRentRecordBean;
import com.rentator.zhende.ui.activity.LeaseMyRentRecordActivity;

import java.util.List;

/**
 * 我的租赁记录列表（LeaseMyRentRecordActivity 用），即 {@link LeaseMyRentRecordAdapter}：
 * 同一布局 item_lease_my_rent_record、同一数据 LeaseMyRentRecordBean，点击条目展开/折叠租期明细。
 * 条目被展开时回调 {@link RentRecordItemClickListener#onItemExpanded}（折叠时不回调）。
 */
public class LeaseRentRecordAdapter extends LeaseMyRentRecordAdapter {

    public interface RentRecordItemClickListener {
        void onItemExpanded(int position);
    }

    private List<LeaseMyRentRecordBean> records;

    public LeaseRentRecordAdapter(LeaseMyRentRecordActivity activity) {
        super(activity);
    }

    /**
     * Keeps the list by reference and does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(List<LeaseMyRentRecordBean> records) {
        this.records = records;
        setRecords(records);
    }

    /**
     * A null listener drops the callbacks.
     */
    public void setItemClickListener(final RentRecordItemClickListener listener) {
        if (listener == null) {
            setListener(null);
            return;
        }
        setListener(new OnUnfoldListener() {
            @Override
            public void onUnfoldClick(int position) {
                // The parent flips isUnfold before this call, so true means the row just opened.
                if (records != null && position >= 0 && position < records.size()) {
                    LeaseMyRentRecordBean record = records.get(position);
                    if (record != null && record.isUnfold) {
                        listener.onItemExpanded(position);
                    }
                }
            }
        });
    }
}
