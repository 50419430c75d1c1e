/*
 * Lets the user pick red packets from a list passed in by the caller and returns the chosen total
 * and codes as an activity result. initData reads the "packet_list" extra and feeds
 * PacketUseAdapter, which calls back onPacketChecked on each toggle and onUnusedPacketClicked for
 * the no-packet choice. onPacketChecked keeps totalPrice, selectedCodes and voucherCodes in step.
 * onClick either returns that selection or, for the bottom bar, recomputes all three from every
 * packet in the list. Each result uses code 10000 with "price" and "voucher_code" extras.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.PacketUseAdapter;
import com.rentator.zhende.bean.RedPacketUseBean;
import com.rentator.zhende.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoosePacketActivity extends BaseActivity implements View.OnClickListener, PacketUseAdapter.OnPacketSelectListener {

    private RecyclerView rvPacketList;
    private PacketUseAdapter packetAdapter;
    private TextView tvUse;
    private RelativeLayout rlBottom;
    private ImageView ivBack;
    private RelativeLayout rlTips;


    private List<RedPacketUseBean> packetList;

    /**
     * Running sum of the integer prices of checked packets; the bottom bar overwrites it with the
     * sum of all packets.
     */
    private int totalPrice = 0;
    /**
     * Selected codes joined with a comma after each one, e.g. codes A and B give "A,B,".
     */
    private String voucherCodes = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_choose_packet);
        ivBack = (ImageView) findViewById(R.id.iv_guanFang_back);
        tvUse = (TextView) findViewById(R.id.tv_use);
        // The use button starts disabled; only onPacketChecked enables it, once at least one code
        // is selected.
        tvUse.setEnabled(false);
        rvPacketList = (RecyclerView) findViewById(R.id.rl_packet_list);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        rlTips = (RelativeLayout) findViewById(R.id.rl_tips);

    }

    /**
     * Codes currently checked, in check order; the string argument of onPacketChecked is added or
     * removed here, and the list is rebuilt into voucherCodes after every change.
     */
    List<String> selectedCodes = new ArrayList<>();

    @Override
    public void onPacketChecked(String totalPrice, boolean isCheck, int price) {
        if (isCheck) {
            // Checking a 5 packet then a 3 packet gives 8; unchecking the 5 leaves 3.
            this.totalPrice += price;
            selectedCodes.add(totalPrice);
        } else {
            this.totalPrice -= price;
            // List.remove(Object) drops only the first equal entry, so a code added twice needs
            // two unchecks to leave the list.
            selectedCodes.remove(totalPrice);
        }
        if (totalPrice == null || selectedCodes.size() == 0) {
            tvUse.setTextColor(getResources().getColor(R.color.gray_c4c8c8));
            tvUse.setEnabled(false);
        } else {
            tvUse.setTextColor(getResources().getColor(R.color.yellow_dab35f));
            tvUse.setEnabled(true);
        }
        // voucherCodes is rebuilt from scratch each time so it mirrors selectedCodes; an empty
        // list yields an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : selectedCodes) {
            stringBuilder.append(s + ",");
        }
        voucherCodes = stringBuilder.toString();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvUse.setOnClickListener(this);
        rlBottom.setOnClickListener(this);
        rlTips.setOnClickListener(this);
    }

    @Override
    public void initData() {
        packetList = (List<RedPacketUseBean>) getIntent().getSerializableExtra("packet_list");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvPacketList.setLayoutManager(linearLayoutManager);
        rvPacketList.setHasFixedSize(true);
        packetAdapter = new PacketUseAdapter(this);
        packetAdapter.setListener(this);
        rvPacketList.setAdapter(packetAdapter);
        packetAdapter.setPackets(packetList);
        packetAdapter.notifyDataSetChanged();
        // The "packetTips" flag in the "others" preferences records that the tip overlay was
        // shown, so it appears once, and only when at least two packets are offered.
        boolean isFirst = SpUtils.getBoolean2(this, "others", "packetTips");
        if (packetList != null && packetList.size() >= 2 && !isFirst) {
            rlTips.setVisibility(View.VISIBLE);
            SpUtils.putBoolean(this, "others", "packetTips", true);
        }else{
            rlTips.setVisibility(View.GONE);
        }
    }


    @Override
    public void onUnusedPacketClicked() {
        Intent intent = new Intent();
        // Choosing no packet reports price 0 and an empty code string with the same result code as
        // a real selection.
        intent.putExtra("price", 0);
        intent.putExtra("voucher_code", "");
        setResult(10000, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the tip overlay if it is open and leaves the screen only on the next
        // press.
        if(rlTips.getVisibility()==View.VISIBLE){
            rlTips.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                break;
            case R.id.tv_use:
                Intent intent = new Intent();
                intent.putExtra("price", totalPrice);
                intent.putExtra("voucher_code", voucherCodes + "");
                setResult(10000, intent);
                break;
            case R.id.rl_bottom:
                // While the tip overlay is up, a tap on the bottom bar just dismisses it and keeps
                // the activity open.
                if(rlTips.getVisibility()==View.VISIBLE){
                    rlTips.setVisibility(View.GONE);
                    return;
                }
                totalPrice=0;
                StringBuilder stringBuilder = new StringBuilder();
                for (RedPacketUseBean redPacketUseBean : packetList) {
                    String s = redPacketUseBean.getPrice();
                    // Prices are strings and any fractional part is cut off before parsing, so
                    // "12.80" counts as 12 and "7" as 7; packetList must be non-null here.
                    if(s.contains(".")){
                        s=s.substring(0,s.indexOf("."));
                    }
                    totalPrice += Integer.parseInt(s);
                    stringBuilder.append(redPacketUseBean.getVoucher_code() + ",");
                }
                voucherCodes = stringBuilder.toString();
                Intent intent1 = new Intent();
                intent1.putExtra("price", totalPrice);
                intent1.putExtra("voucher_code", voucherCodes + "");
                setResult(10000, intent1);
                break;
            case R.id.rl_tips:
                rlTips.setVisibility(View.GONE);
                return;
            // Unhandled views return early, so only the cases above reach finish().
            default:
                return;
        }
        // Reached by back, use and bottom-bar clicks; the use and bottom-bar clicks have set a
        // result first, back sets none.
        finish();
    }
}
