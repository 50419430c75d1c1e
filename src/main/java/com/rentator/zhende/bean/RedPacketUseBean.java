/*
 * Serializable record for one red packet: eleven String fields with paired getters and setters,
 * plus a boolean selection flag that starts out false. Each method only reads or writes its own
 * field, so no call order is required. Values such as price and the times stay as raw text, so
 * callers that need numbers or dates must parse them.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

/**
 * Class: 红包类
 */

public class RedPacketUseBean implements Serializable {


    /**
     * create_time, receive_time, update_time and deline_time are kept exactly as set; nothing in
     * this class checks their format.
     */
    private String create_time;
    private String is_new;
    private String status;
    private String voucher_code;
    private String deline_time;
    private String user_id;
    /**
     * Held as text, so comparing or summing prices needs parsing first, and an unset price reads
     * back as null.
     */
    private String price;
    private String packet_id;
    private String receive_time;
    private String update_time;
    private String channel;
    private boolean isSelect = false;

    public String getChannel() {
        return channel;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDeline_time() {
        return deline_time;
    }

    /**
     * Returns the flag last given to setIsSelect; it is not derived from status or any other
     * field.
     */
    public boolean getIsSelect() { return isSelect; }

    public String getIs_new() {
        return is_new;
    }

    public String getPacket_id() {
        return packet_id;
    }

    public String getPrice() {
        return price;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVoucher_code() {
        return voucher_code;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDeline_time(String deline_time) {
        this.deline_time = deline_time;
    }

    /**
     * Changes only this flag; status and the other fields stay as they are.
     */
    public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setPacket_id(String packet_id) {
        this.packet_id = packet_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVoucher_code(String voucher_code) {
        this.voucher_code = voucher_code;
    }


}
