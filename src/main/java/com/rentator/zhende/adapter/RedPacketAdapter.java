package com.rentator.zhende.adapter;

import android.app.Activity;

import com.rentator.zhende.bean.RedPacketUseBean;

import java.util.List;

/**
 * 租赁下单选择红包（LeaseChoosePacketActivity 用），即 {@link RedPacketUseAdapter}：
 * 第 0 行“不使用红包”，其后每行一个红包，点击切换选中。点“不使用红包”回调
 * {@link OnPacketSelectListener#onCancel}，红包选中状态改变回调 {@link OnPacketSelectListener#updateSelection}。
 */
public class RedPacketAdapter extends RedPacketUseAdapter {

    public interface OnPacketSelectListener {
        //不使用红包
        void onCancel();

        //红包的选中状态变了（已写入各红包的 isSelect）
        void updateSelection();
    }

    public RedPacketAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Keeps the list by reference and does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(List<RedPacketUseBean> packets) {
        setPackets(packets);
    }

    /**
     * Without a listener taps change nothing, as in the parent adapter.
     */
    public void setOnPacketSelectListener(final OnPacketSelectListener listener) {
        if (listener == null) {
            setOnPacketActionListener(null);
            return;
        }
        setOnPacketActionListener(new OnPacketActionListener() {
            @Override
            public void onPacketSelectionChanged() {
                listener.updateSelection();
            }

            @Override
            public void onUnusePacketSelected() {
                listener.onCancel();
            }
        });
    }
}
