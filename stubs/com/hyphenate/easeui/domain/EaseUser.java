/*
 * Small stand-in for the Hyphenate EaseUI library written for this project from the way the app
 * calls it; it is not the library's code. The chat service cannot be had here: this is a plain
 * stand-in that lets the code run (screens built in code on top of the in-memory chat stand-in).
 */
package com.hyphenate.easeui.domain;

/** A chat user with the shop details the app keeps for it. */
public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;
    private String storeId;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
