/*
 * Small stand-in for the Hyphenate EaseUI library written for this project from the way the app
 * calls it; it is not the library's code. The chat service cannot be had here: this is a plain
 * stand-in that lets the code run (screens built in code on top of the in-memory chat stand-in).
 */
package com.hyphenate.easeui.adapter;

/** One entry of the chat list: a shop the user can chat with. */
public class MessageItemBean {

    private final String avatarUrl;
    private final String name;
    private final String message;
    private final String time;
    private final String storeId;
    private final String username;

    public MessageItemBean(String avatarUrl, String name, String message, String time, String storeId,
                           String username) {
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.message = message;
        this.time = time;
        this.storeId = storeId;
        this.username = username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getStoreId() {
        return storeId;
    }

    /** The shop's chat user name. */
    public String getUsername() {
        return username;
    }
}
