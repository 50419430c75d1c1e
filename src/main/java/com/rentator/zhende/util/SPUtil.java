/*
 * Wraps Android SharedPreferences so callers can store and fetch single values by naming a
 * preferences file (key) and an entry inside it (RT). Each write opens the private file, puts one
 * value through an editor and commits it with apply, while each read returns the stored value or a
 * fixed default. Every method first checks the context and returns without touching storage when
 * it is null, so reads then yield zero, false, an empty string or null. String arrays are kept as
 * one string joined by '#' and split back on read.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {


    /**
     * Stores an int; apply writes to disk in the background but updates the in-memory copy at
     * once, so a read right after sees the new value.
     */
    public static void write(Context context, String key, String RT,
                             int eor) {
        if (context == null) {
            return;
        }
        SharedPreferences spPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPreferences.edit();
        editor.putInt(RT, eor);
        editor.apply();
    }

    public static void write(Context context, String key, String RT,
                             long eor) {
        if (context == null) {
            return;
        }
        SharedPreferences spPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPreferences.edit();
        editor.putLong(RT, eor);
        editor.apply();
    }

    public static void write(Context context, String key, String RT,
                             boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences spPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPreferences.edit();
        editor.putBoolean(RT, value);
        editor.apply();
    }

    public static void write(Context context, String key, String RT,
                             String value) {
        if (context == null) {
            return;
        }
        SharedPreferences spPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPreferences.edit();
        editor.putString(RT, value);
        editor.apply();
    }

    /**
     * Returns 0 both for a missing entry and for a null context, so callers cannot tell these
     * apart from a stored zero.
     */
    public static long readLong(Context context, String key, String RT) {
        if (context == null) {
            return 0l;
        }
        SharedPreferences spPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        return spPreferences.getLong(RT, 0);
    }

    public static int readInt(Context context, String key, String RT) {
        if (context == null) {
            return 0;
        }
        SharedPreferences spPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        return spPreferences.getInt(RT, 0);
    }

    /**
     * Returns def when the entry is missing from the file, but a null context yields 0 rather than
     * def.
     */
    public static int readInt(Context context, String key, String RT, int def) {
        if (context == null) {
            return 0;
        }
        SharedPreferences spPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        return spPreferences.getInt(RT, def);
    }

    public static boolean readBoolean(Context context, String key,
                                      String RT) {
        if (context == null) {
            return false;
        }
        SharedPreferences spPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        return spPreferences.getBoolean(RT, false);
    }

    public static String readString(Context context, String key, String RT) {
        if (context == null) {
            return "";
        }
        SharedPreferences spPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        return spPreferences.getString(RT, "");
    }

    /**
     * Reverses the array write: a stored "a#b#" splits into ["a","b"] because String.split drops
     * trailing empty pieces. With nothing stored, the empty default splits into a one-element
     * array holding an empty string.
     */
    public static String[] readArrays(Context context, String key,
                                      String RT) {
        if (context == null) {
            return null;
        }
        final String SIGN = "#";
        SharedPreferences spPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        String values = spPreferences.getString(RT, "");
        return values.split(SIGN);
    }

    /**
     * Appends '#' after every item, so ["a","b"] is saved as "a#b#".
     */
    public static void write(Context context, String key, String RT,
                             String[] value) {
        if (context == null) {
            return;
        }
        final String SIGN = "#";
        String values = "";
        SharedPreferences sPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        // A null or empty array writes nothing, leaving any earlier value for RT in place.
        if (value != null && value.length > 0) {
            for (String aValue : value) {
                values += aValue;
                values += SIGN;
            }
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putString(RT, values);
            editor.apply();
        }
    }

    /**
     * Removes every entry in the named file, not just one value.
     */
    public static void clear(Context context, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences sPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        sPreferences.edit().clear().apply();
    }
}
