/*
 * Opens a version-1 SQLite database under a name given by the caller and creates its single hxdb
 * table. That table stores a store name, avatar URL and store id for each chat user id.
 */
package com.rentator.zhende.chatdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HxDbHelper extends SQLiteOpenHelper {

    public HxDbHelper(Context context,String name) {
        super(context,  name, null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userId has no unique constraint, so more than one row per user can exist.
        db.execSQL("create table hxdb(_id integer primary key autoincrement,userId text, extra_store_name text, extra_store_avatar_url text, extra_store_id text )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
