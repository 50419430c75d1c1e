/*
 * Lists red packets that can be applied to a lease, after a fixed header row for choosing none.
 * Position 0 is always the header and later positions map to packets.get(position - 1), so the
 * item count is one more than the list size, or 1 with no list. Selection is kept on each
 * RedPacketUseBean and mirrored in the row's select icon. Taps change it only when a listener is
 * set, and the listener is told after the change.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.RedPacketUseBean;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.List;

public class RedPacketUseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_HEADER = 100;
    private final int TYPE_PACKET = 200;
    private Activity activity;
    private List<RedPacketUseBean> packets;
    private OnPacketActionListener listener;

    public RedPacketUseAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnPacketActionListener(OnPacketActionListener listener) {
        this.listener = listener;
    }

    public void setPackets(List<RedPacketUseBean> packets) {
        this.packets = packets;
    }

    @Override
    public int getItemCount() {
        // E.g. 3 packets give 4 rows: the header at 0 and the packets at positions 1 to 3.
        return packets != null ? 1 + packets.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_PACKET;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;

        int itemViewType = getItemViewType(position);
        switch (itemViewType) {

            case TYPE_HEADER:

                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                // The header's check mark is cleared on every bind and is only set by a tap, so a
                // rebind shows it unselected.
                headerViewHolder.ivSelect.setSelected(false);

                headerViewHolder.rlNotUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            headerViewHolder.ivSelect.setSelected(true);
                            listener.onUnusePacketSelected();
                        }
                    }
                });

                break;

            case TYPE_PACKET:

                final PacketViewHolder viewHolder = (PacketViewHolder) holder;
                // Shifts by one to skip the header, e.g. position 2 reads packets.get(1).
                final RedPacketUseBean packet = packets.get(position - 1);

                if (packet.getIsSelect()) {
                    viewHolder.ivSelect.setSelected(true);
                } else {
                    viewHolder.ivSelect.setSelected(false);
                }

                String pricePack = packet.getPrice();

                // Drops the decimals without rounding, e.g. "5.00" shows as ¥5. The yen sign is
                // wrapped in nested small tags so it renders smaller than the amount.
                if (pricePack.contains("."))
                    pricePack = pricePack.substring(0, pricePack.indexOf("."));
                viewHolder.tvPacketPrice.setText(Html.fromHtml("<font <small><small><small><small>¥</small></small></small></small></font>" + pricePack));

                String channel = packet.getChannel();
                // 来源(1.会员福利 2.抽奖 3.签到 4.租吧专属)
                if (channel.equals("1")) {
                    viewHolder.tvPacketName.setText("会员福利红包");
                } else if (channel.equals("2")) {
                    viewHolder.tvPacketName.setText("抽奖红包");
                } else if (channel.equals("3")) {
                    viewHolder.tvPacketName.setText("签到红包");
                } else if (channel.equals("4")) {
                    viewHolder.tvPacketName.setText("租吧专属红包");
                }

                String receiveTime = packet.getReceive_time();
                String delineTime = packet.getDeline_time();

                // 计算时间
                receiveTime = receiveTime + "000";//时间戳后面加上"000"，表示精确到毫秒数。
                // Both timestamps are seconds, turned into milliseconds by appending "000", and
                // are shown joined as "start-end".
                String dateReceive = DateFormatUtil.formatDotDate(Long.parseLong(receiveTime));

                delineTime = delineTime + "000";//时间戳后面加上"000"，表示精确到毫秒数。
                String dateDeline = DateFormatUtil.formatDotDate(Long.parseLong(delineTime));

                viewHolder.tvPacketTime.setText(dateReceive + "-" + dateDeline);

                viewHolder.layoutPacket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The bean's flag and the icon are flipped together, and only when a
                        // listener exists. The listener is then notified so it can react to the
                        // changed beans.
                        boolean isSelect = packet.getIsSelect();

                        if (listener != null) {

                            packet.setIsSelect(isSelect ? false : true);

                            viewHolder.ivSelect.setSelected(isSelect ? false : true);

                            listener.onPacketSelectionChanged();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                View view0 = LayoutInflater.from(activity).inflate(R.layout.item_lease_packet_header, parent, false);
                return new HeaderViewHolder(view0);

            case TYPE_PACKET:
                // Inflated with no parent root, so the row gets default layout params rather than
                // ones from the RecyclerView.
                View view1 = View.inflate(activity, R.layout.item_lease_packet_list, null);
                return new PacketViewHolder(view1);
        }

        // Reached only for a view type other than the two constants, which getItemViewType never
        // returns.
        return null;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlNotUse;
        private ImageView ivSelect;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            rlNotUse = (RelativeLayout) itemView.findViewById(R.id.rl_not_use);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    private class PacketViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutPacket;
        ImageView ivSelect;
        TextView tvPacketPrice, tvPacketName, tvPacketTime;

        public PacketViewHolder(View itemView) {
            super(itemView);

            layoutPacket = (LinearLayout) itemView.findViewById(R.id.rl_use_packet);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            tvPacketPrice = (TextView) itemView.findViewById(R.id.tv_packet_price);
            tvPacketName = (TextView) itemView.findViewById(R.id.tv_packet_name);
            tvPacketTime = (TextView) itemView.findViewById(R.id.tv_packet_time);
        }
    }

    //活动回调
    public interface OnPacketActionListener {

        /**
         * Called after a packet's selection flag and icon have been flipped.
         */
        void onPacketSelectionChanged();

        /**
         * Called after the header's icon is set; the packets' flags are left as they are.
         */
        void onUnusePacketSelected();
    }
}
