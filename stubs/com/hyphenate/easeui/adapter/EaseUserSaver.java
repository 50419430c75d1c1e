/*
 * Small stand-in for the Hyphenate EaseUI library written for this project from the way the app
 * calls it; it is not the library's code. The chat service cannot be had here: this is a plain
 * stand-in that lets the code run (screens built in code on top of the in-memory chat stand-in).
 */
package com.hyphenate.easeui.adapter;

import java.util.ArrayList;
import java.util.List;

/** Keeps the chat list entries in memory, one per chat user name (a newer entry replaces the older). */
public class EaseUserSaver {

    private static final List<MessageItemBean> USERS = new ArrayList<>();

    private EaseUserSaver() {
    }

    public static synchronized void addUser(MessageItemBean bean) {
        if (bean == null) {
            return;
        }
        for (int i = 0; i < USERS.size(); i++) {
            String username = USERS.get(i).getUsername();
            if (username == null ? bean.getUsername() == null : username.equals(bean.getUsername())) {
                USERS.remove(i);
                break;
            }
        }
        USERS.add(bean);
    }

    /** The saved entries, oldest first (a copy). */
    public static synchronized List<MessageItemBean> getUsers() {
        return new ArrayList<>(USERS);
    }
}
