/*
 * Lets the user pick red packets (vouchers) to apply. The list arrives as a serializable
 * "packet_list" extra, and each item carries a selection flag, a price and a voucher code. The
 * adapter reports changes through updateSelection and onCancel, and totalPrice and voucherCodes
 * are rebuilt from scratch after a change. Every exit that returns data uses result code 10000
 * with the price sum, the comma-joined codes and the list itself, so the caller gets the updated
 * flags back. A one-time tip overlay appears when there are two or more packets. While it is
 * visible, the back key, a tap on it or the bottom bar only hide it.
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
import com.rentator.zhende.adapter.RedPacketAdapter;
import com.rentator.zhende.bean.RedPacketUseBean;
import com.rentator.zhende.util.SpUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 红包列表
 */
public class LeaseChoosePacketActivity extends BaseActivity implements View.OnClickListener,RedPacketAdapter.OnPacketSelectListener {

    private ImageView backView;
    private TextView useButton;
    private RecyclerView packetList;
    private RedPacketAdapter adapter;
    private RelativeLayout bottomLayout;
    private RelativeLayout tipsLayout;
    /**
     * Sum of the integer parts of the selected packet prices. The use button is enabled only while
     * this is above 0.
     */
    private int totalPrice = 0;
    private List<RedPacketUseBean> packets;
    /**
     * Each selected code followed by a comma, for example "A1,B2," with the trailing comma kept.
     * It is empty when nothing is selected.
     */
    private String voucherCodes = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_lease_choose_packet);
        backView = (ImageView)findViewById(R.id.iv_guanFang_back);
        useButton = (TextView)findViewById(R.id.tv_use);
        packetList = (RecyclerView)findViewById(R.id.rl_packet_list);
        bottomLayout = (RelativeLayout)findViewById(R.id.rl_bottom);
        tipsLayout = (RelativeLayout) findViewById(R.id.rl_tips);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        useButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The selection loops below iterate this list, so the caller must supply it.
        packets = (List<RedPacketUseBean>) getIntent().getSerializableExtra("packet_list");

        LinearLayoutManager manager = new LinearLayoutManager(LeaseChoosePacketActivity.this);
        packetList.setLayoutManager(manager);
        packetList.setHasFixedSize(true);

        adapter = new RedPacketAdapter(LeaseChoosePacketActivity.this);
        adapter.setOnPacketSelectListener(this);
        packetList.setAdapter(adapter);
        adapter.setData(packets);
        adapter.notifyDataSetChanged();

        //处理提示
        boolean notShow = SpUtils.getBoolean(LeaseChoosePacketActivity.this,"others","packetTips");
        // Shows the tip only until the "packetTips" flag in the "others" preferences is set, and
        // it is set the first time the tip appears.
        if(packets != null && packets.size() >=2 && !notShow){
            tipsLayout.setVisibility(View.VISIBLE);
            SpUtils.putBoolean(LeaseChoosePacketActivity.this,"others","packetTips",true);
        }else {
            tipsLayout.setVisibility(View.GONE);
        }

        StringBuilder stringBuilder = new StringBuilder();
        //循环选中的红包
        for(RedPacketUseBean packet:packets){
            if(packet.getIsSelect()){
                String priceStr = packet.getPrice();
                // Only the integer part counts, so selected prices "5.00" and "10.5" give
                // totalPrice 15. Integer.parseInt throws NumberFormatException if the remainder is
                // not an integer, such as "abc".
                if(priceStr.contains(".")){
                    priceStr = priceStr.substring(0,priceStr.indexOf("."));
                }
                totalPrice = totalPrice+Integer.parseInt(priceStr);
                //累加钱数并记录code
                stringBuilder.append(packet.getVoucher_code()+",");
            }
        }
        voucherCodes = stringBuilder.toString();

        // StringBuilder.toString never returns null, so the button state depends on totalPrice
        // alone. Selected packets worth 0 keep the button disabled.
        if(voucherCodes==null || totalPrice == 0){
            useButton.setTextColor(getResources().getColor(R.color.gray_c4c8c8));
            useButton.setEnabled(false);
        }else {
            useButton.setTextColor(getResources().getColor(R.color.red_ec4497));
            useButton.setEnabled(true);
        }
    }

    @Override
    public void onCancel() {
        // Clears every flag, so the returned list carries no selection, along with price 0 and an
        // empty code string.
        for(RedPacketUseBean packet:packets){
            packet.setIsSelect(false);
        }

        Intent intent = new Intent();
        intent.putExtra("price",0);
        intent.putExtra("voucher_code","");
        intent.putExtra("packet_list",(Serializable) packets);
        setResult(10000,intent);
        finish();
    }

    @Override
    public void updateSelection() {
        // Reset so the total is rebuilt from all current flags instead of adding to the previous
        // sum.
        totalPrice = 0;
        StringBuilder stringBuilder = new StringBuilder();
        //循环选中的红包
        for(RedPacketUseBean packet:packets){
            if(packet.getIsSelect()){
                String priceStr = packet.getPrice();
                if(priceStr.contains(".")){
                    priceStr = priceStr.substring(0,priceStr.indexOf("."));
                }
                totalPrice = totalPrice+Integer.parseInt(priceStr);
                stringBuilder.append(packet.getVoucher_code()+",");
            }
        }
        voucherCodes = stringBuilder.toString();
        if(voucherCodes==null || totalPrice == 0){
            useButton.setTextColor(getResources().getColor(R.color.gray_c4c8c8));
            useButton.setEnabled(false);
        }else {
            useButton.setTextColor(getResources().getColor(R.color.red_ec4497));
            useButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes the tip first, and leaves the screen only when no tip is showing.
        if(tipsLayout.getVisibility() == View.VISIBLE){
            tipsLayout.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.iv_guanFang_back: //返回

                // The back icon sets no result here and reaches finish() after the switch.
                break;
            case  R.id.rl_bottom:  //全部使用

                if(tipsLayout.getVisibility() == View.VISIBLE){
                    tipsLayout.setVisibility(View.GONE);
                    return;
                }else {
                    // Marks every packet selected and sums all of them. For example, packets of 5,
                    // 10 and 20 give 35, which is returned with result 10000.
                    totalPrice = 0;
                    StringBuilder stringBuilder = new StringBuilder();
                    //循环所有红包
                    for(RedPacketUseBean packet:packets){
                        packet.setIsSelect(true);
                        String priceStr = packet.getPrice();
                        if(priceStr.contains(".")){
                            priceStr = priceStr.substring(0,priceStr.indexOf("."));
                        }
                        totalPrice = totalPrice+Integer.parseInt(priceStr);
                        //记录code
                        stringBuilder.append(packet.getVoucher_code()+",");
                    }
                    voucherCodes = stringBuilder.toString();

                    Intent intent = new Intent();
                    intent.putExtra("price",totalPrice);
                    intent.putExtra("voucher_code",voucherCodes+"");
                    intent.putExtra("packet_list",(Serializable) packets);
                    setResult(10000,intent);
                }
                break;
            case R.id.tv_use:  //立即使用
                // Returns the totals last computed by initData or updateSelection. The button is
                // disabled while that total is 0.
                Intent intent = new Intent();
                intent.putExtra("price",totalPrice);
                intent.putExtra("voucher_code",voucherCodes+"");
                intent.putExtra("packet_list",(Serializable) packets);
                setResult(10000,intent);
                break;
            case R.id.rl_tips:
                tipsLayout.setVisibility(View.GONE);
                // Returns instead of breaking, so the screen stays open after the tip is hidden.
                return;
            default:
                return;
        }
        // Reached by the back icon, select-all and use cases. The tip case and the default case
        // return before it.
        finish();
    }
}
