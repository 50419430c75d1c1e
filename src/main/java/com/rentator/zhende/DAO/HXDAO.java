package com.rentator.zhende.DAO;

import android.content.Context;

/**
 * 环信聊天用户本地存储（数据库 hx_user 的 hxdb 表）。
 * Same table as {@link com.rentator.zhende.chatdb.HxUserDao}, which does the SQLite work; this
 * class only hands the calls on to it.
 */
public class HXDAO {
    private static HXDAO instance;
    private final com.rentator.zhende.chatdb.HxUserDao dao;

    protected HXDAO(Context context) {
        dao = com.rentator.zhende.chatdb.HxUserDao.getInstance(context);
    }

    public static synchronized HXDAO getInstance(Context context) {
        if (instance == null) {
            instance = new HXDAO(context);
        }
        return instance;
    }

    /** Whether a row for userId is saved. */
    public boolean isSaved(String userId) {
        return dao.hasUser(userId);
    }

    public void saveUser(String userId, String storeName, String storeAvatarUrl, String storeId) {
        dao.saveUser(userId, storeName, storeAvatarUrl, storeId);
    }
}
