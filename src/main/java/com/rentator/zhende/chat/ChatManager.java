/*
 * Lazily creates one shared instance that wraps the chat user DAO and passes every call through to
 * it unchanged, so all reads and writes go to the same store.
 */
package com.rentator.zhende.chat;

import android.content.Context;

/**
 * 聊天联系人管理：把聊天对象（环信账号、店铺名、头像、店铺id）存进本地聊天用户表。
 * Works on the same table as {@link HxUserDao} / chatdb.HxUserDao.
 */
public class ChatManager {
    private static ChatManager instance;
    private final com.rentator.zhende.chatdb.HxUserDao dao;

    private ChatManager(Context context) {
        dao = com.rentator.zhende.chatdb.HxUserDao.getInstance(context);
    }

    /**
     * Synchronized so that two threads cannot both see null and build two instances; only the
     * Context from the first call reaches the DAO, and later Contexts are ignored.
     */
    public static synchronized ChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatManager(context);
        }
        return instance;
    }

    public boolean hasUser(String userId) {
        return dao.hasUser(userId);
    }

    public void saveUser(String userId, String storeName, String storeAvatarUrl, String storeId) {
        dao.saveUser(userId, storeName, storeAvatarUrl, storeId);
    }

    /** Same as saveUser. */
    public void addUser(String userId, String storeName, String storeAvatarUrl, String storeId) {
        dao.saveUser(userId, storeName, storeAvatarUrl, storeId);
    }
}
