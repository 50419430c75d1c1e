/*
 * Small stand-in for the Hyphenate (Easemob) chat SDK written for this project from the way the
 * app calls it; it is not the library's code. The chat service cannot be had here: this is a
 * plain stand-in that lets the code run, keeping everything in memory.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * Entry point of the chat client. Any non-empty user name and password log in; the logged-in
 * user is remembered for the whole process until logout. The callback is answered at once on
 * the calling thread.
 */
public class EMClient {

    /** Error codes as the SDK numbers them. */
    static final int INVALID_USER_NAME = 101;
    static final int INVALID_PASSWORD = 102;

    private static final EMClient INSTANCE = new EMClient();

    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Logs in as username; a user already logged in is replaced by the new one. */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            if (callback != null) {
                callback.onError(INVALID_USER_NAME, "invalid user name");
            }
            return;
        }
        if (TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError(INVALID_PASSWORD, "invalid password");
            }
            return;
        }
        currentUser = username;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Forgets the logged-in user; the stored conversations stay. Returns 0 (success). */
    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    /** The logged-in user name, or null when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
