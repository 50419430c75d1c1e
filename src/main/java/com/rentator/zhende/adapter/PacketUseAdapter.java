/*
 * Shows the red packets a buyer can apply in ChoosePacketActivity, with a fixed "don't use" header
 * at position 0 and one row per packet after it. Binding reads each RedPacketUseBean's isSelect
 * flag for the check icon, and shows a truncated whole price, a channel label and a dot-formatted
 * validity range. Tapping a packet flips the bean's flag and reports the voucher code, the new
 * state and the price through OnPacketSelectListener; tapping the header reports the no-packet
 * choice. Taps do nothing until setListener has been called.
 */
package com.rentator.zhende.adapter;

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
import com.rentator.zhende.ui.activity.ChoosePacketActivity;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.List;

public class PacketUseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes; getItemViewType and onCreateViewHolder rely only on the two values being
     * different.
     */
    private final int headerType = 100;
    private final int packetType = 200;

    private List<RedPacketUseBean> packets;
    private OnPacketSelectListener listener;
    private ChoosePacketActivity activity;

    public PacketUseAdapter(ChoosePacketActivity activity) {
        this.activity = activity;
    }

    public void setListener(OnPacketSelectListener listener) {
        this.listener = listener;
    }

    public void setPackets(List<RedPacketUseBean> packets) {
        this.packets = packets;
    }

    @Override
    public int getItemCount() {
        // One more than the packet count to make room for the header, so with null or empty
        // packets the list shows the header alone.
        return packets != null ? packets.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerType;
        }
        return packetType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder != null) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == headerType) {
                final PacketHeaderViewHolder headerHolder = (PacketHeaderViewHolder) viewHolder;
                // Each bind clears the header's check, so it shows as checked only after a tap
                // since its last rebind.
                headerHolder.selectIcon.setSelected(false);
                headerHolder.noUseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The icon is marked and the callback fires only when a listener is
                            // set; this code leaves the packet rows' checks unchanged.
                            headerHolder.selectIcon.setSelected(true);
                            listener.onUnusedPacketClicked();
                        }
                    }
                });
            } else if (itemViewType == packetType) {
                final PacketItemViewHolder itemHolder = (PacketItemViewHolder) viewHolder;
                // Positions are shifted by the header, so position 1 binds packets.get(0).
                final RedPacketUseBean packet = packets.get(position - 1);
                if (packet.getIsSelect()) {
                    itemHolder.selectIcon.setSelected(true);
                } else {
                    itemHolder.selectIcon.setSelected(false);
                }

                String price = packet.getPrice();
                // The price is cut at the first dot and parsed as an int, e.g. "20.00" shows ¥20
                // and reports 20 on click.
                if (price.contains(".")) {
                    price = price.substring(0, price.indexOf("."));
                }
                final int priceInt = Integer.parseInt(price);
                itemHolder.priceText.setText(Html.fromHtml("<font <small><small><small><small>¥</small></small></small></small></font>" + price));
                String channel = packet.getChannel();
                // Channels "1" and "2" have their own labels; every other value falls back to the
                // third label.
                if (channel.equals("1")) {
                    itemHolder.nameText.setText("会员福利红包");
                } else if (channel.equals("2")) {
                    itemHolder.nameText.setText("抽奖红包");
                } else {
                    itemHolder.nameText.setText("签到红包");
                }
                String receive_time = packet.getReceive_time();
                String deline_time = packet.getDeline_time();
                // Appending "000" turns the seconds text into milliseconds text, e.g. "1500000000"
                // becomes 1500000000000, before DateFormatUtil formats it.
                String receiveTime = DateFormatUtil.formatDotDate(Long.parseLong(receive_time + "000"));
                String delineTime = DateFormatUtil.formatDotDate(Long.parseLong(deline_time + "000"));
                itemHolder.timeText.setText(receiveTime + "-" + delineTime);
                // The click reads the flag from the bean rather than from the icon, so the flag
                // and the icon stay in step; the toggled state and the whole price computed above
                // go to the listener.
                itemHolder.packetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isSelect = packet.getIsSelect();
                        if (listener != null) {
                            packet.setIsSelect(!isSelect);
                            itemHolder.selectIcon.setSelected(!isSelect);
                            listener.onPacketChecked(packet.getVoucher_code(), !isSelect, priceInt);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == headerType) {
            // The header is inflated against the RecyclerView with attachToRoot false, so it keeps
            // the layout params from its XML; packet rows are inflated with no parent.
            View headerView = LayoutInflater.from(activity).inflate(R.layout.item_packet_header, viewGroup, false);
            PacketHeaderViewHolder headerViewHolder = new PacketHeaderViewHolder(headerView);
            return headerViewHolder;
        } else if (viewType == packetType) {
            View packetView = View.inflate(activity, R.layout.item_packet_list, null);
            PacketItemViewHolder packetViewHolder = new PacketItemViewHolder(packetView);
            return packetViewHolder;
        }
        // Not reached for the two types that getItemViewType returns.
        return null;
    }

    /**
     * onPacketChecked receives the voucher code, the new selected state and the whole-number
     * price.
     */
    public interface OnPacketSelectListener {
        void onUnusedPacketClicked();

        void onPacketChecked(String code, boolean isSelect, int price);
    }

    private class PacketHeaderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout noUseLayout;
        ImageView selectIcon;

        public PacketHeaderViewHolder(View itemView) {
            super(itemView);
            noUseLayout = (RelativeLayout) itemView.findViewById(R.id.rl_not_use);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    private class PacketItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout packetLayout;
        ImageView selectIcon;
        TextView priceText, nameText, timeText;

        public PacketItemViewHolder(View itemView) {
            super(itemView);
            packetLayout = (LinearLayout) itemView.findViewById(R.id.rl_use_packet);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            priceText = (TextView) itemView.findViewById(R.id.tv_packet_price);
            nameText = (TextView) itemView.findViewById(R.id.tv_packet_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_packet_time);
        }
    }
}
