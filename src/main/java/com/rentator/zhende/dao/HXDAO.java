package com.rentator.zhende.dao;

import android.content.Context;

/**
 * 环信聊天用户本地存储（数据库 hx_user 的 hxdb 表），同 {@link com.rentator.zhende.DAO.HXDAO}；
 * the pages that import this package get their own instance of it.
 */
public class HXDAO extends com.rentator.zhende.DAO.HXDAO {
    private static HXDAO instance;

    private HXDAO(Context context) {
        super(context);
    }

    public static synchronized HXDAO getInstance(Context context) {
        if (instance == null) {
            instance = new HXDAO(context);
        }
        return instance;
    }
}
