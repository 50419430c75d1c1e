/*
 * Saves and reads chat users' store details in the hx_user database through one lazily created
 * shared instance. saveUser inserts a row, hasUser checks whether any row has the id, getUser
 * fills an EaseUser from the first match, and deleteUser removes every row with the id. Write
 * paths close the database afterwards, while read paths close only their cursor. Read and delete
 * failures are printed and yield false or a bare EaseUser.
 */
package com.rentator.zhende.chatdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;

public class HxUserDao {
    private HxDbHelper helper;
    private static HxUserDao instance;

    private HxUserDao(Context context) {
        helper = new HxDbHelper(context, "hx_user");
    }

    /**
     * The context given on the first call builds the helper that every later caller shares.
     */
    public static HxUserDao getInstance(Context context){
        if(instance == null){
            instance = new HxUserDao(context);
        }
        return instance;
    }

    public void saveUser(String userId, String storeName, String storeAvatarUrl, String storeId){
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userId",userId);
            contentValues.put("extra_store_name",storeName);
            contentValues.put("extra_store_avatar_url",storeAvatarUrl);
            contentValues.put("extra_store_id",storeId);
            // No existence check happens here, so saving the same user twice adds a second row,
            // and getUser then reads whichever row comes first.
            db.insert("hxdb",null,contentValues);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public boolean hasUser(String userId){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            cursor = db.query("hxdb", new String[] {"userId" },
                    "userId = ? ", new String[] {userId}, null, null, null);
            // True when at least one row matches; zero rows gives false.
            return cursor.moveToFirst();
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public EaseUser  getUser(String userId){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Created before the query, so a missing row or a failure still returns a user that
        // carries only its id.
        EaseUser easeUser = new EaseUser(userId);
        try {
            db = helper.getReadableDatabase();
            cursor = db.query("hxdb", new String[] {"userId" , "extra_store_name" , "extra_store_avatar_url", "extra_store_id" },
                    "userId = ? ", new String[] {userId}, null, null, null);
            if(cursor.moveToFirst()){
                easeUser.setAvatar(cursor.getString(cursor.getColumnIndex("extra_store_avatar_url")));
                easeUser.setNick(cursor.getString((cursor.getColumnIndex("extra_store_name"))));
                easeUser.setStoreId(cursor.getString((cursor.getColumnIndex("extra_store_id"))));
            }
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return easeUser;
    }

    public boolean deleteUser(String userId){
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // delete returns the number of removed rows; any count above zero, even several
            // duplicates, reports success.
            int i = db.delete("hxdb", "userId = ? ", new String[] {userId});
            if(i > 0){
                return true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

}
