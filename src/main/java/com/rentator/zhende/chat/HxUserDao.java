package com.rentator.zhende.chat;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 聊天用户本地表（数据库 hx_user 的 hxdb 表）。
 * Same table as {@link com.rentator.zhende.chatdb.HxUserDao}, which does the SQLite work through
 * HxDbHelper; this class only hands the calls on to it.
 */
public class HxUserDao {
    private static HxUserDao instance;
    private final com.rentator.zhende.chatdb.HxUserDao dao;

    private HxUserDao(Context context) {
        dao = com.rentator.zhende.chatdb.HxUserDao.getInstance(context);
    }

    public static synchronized HxUserDao getInstance(Context context) {
        if (instance == null) {
            instance = new HxUserDao(context);
        }
        return instance;
    }

    public boolean hasUser(String userId) {
        return dao.hasUser(userId);
    }

    public void saveUser(String userId, String storeName, String storeAvatarUrl, String storeId) {
        dao.saveUser(userId, storeName, storeAvatarUrl, storeId);
    }

    /** Always a user with the given id; store name, avatar and store id stay unset when not saved. */
    public EaseUser getUser(String userId) {
        return dao.getUser(userId);
    }

    /** True if a saved row was removed. */
    public boolean deleteUser(String userId) {
        return dao.deleteUser(userId);
    }
}
