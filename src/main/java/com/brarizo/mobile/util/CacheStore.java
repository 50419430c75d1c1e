package com.brarizo.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;

/**
 * 代理的本地缓存：SharedPreferences 保存配置和待上报的请求数组，文件保存设备ID。
 * <p>
 * Arrays are stored masked with {@link #cacheKey} once the agent has set it (marked by a prefix),
 * and plain before that; both forms are read back.
 */
public final class CacheStore {

    /** Key for masking the stored arrays; set when the agent starts. */
    public static String cacheKey;

    private static final String PREFS_NAME = "bfd_agent";
    private static final String MASKED = "x:";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the array under the key, replacing what was there. */
    public static void save(Context context, JSONArray array, String key) {
        if (context == null || array == null) {
            return;
        }
        try {
            String text = array.toString();
            String key0 = cacheKey;
            if (!CommonUtils.isEmpty(key0)) {
                text = MASKED + Base64.encodeToString(mask(text.getBytes("UTF-8"), key0), Base64.NO_WRAP);
            }
            prefs(context).edit().putString(key, text).commit();
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
    }

    /** The array stored under the key, or null when there is none or it cannot be read. */
    public static JSONArray getArray(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            String text = prefs(context).getString(key, null);
            if (CommonUtils.isEmpty(text)) {
                return null;
            }
            if (text.startsWith(MASKED)) {
                if (CommonUtils.isEmpty(cacheKey)) {
                    return null;
                }
                byte[] raw = Base64.decode(text.substring(MASKED.length()), Base64.NO_WRAP);
                text = new String(mask(raw, cacheKey), "UTF-8");
            }
            return new JSONArray(text);
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        return null;
    }

    public static void remove(Context context, String key) {
        if (context == null) {
            return;
        }
        prefs(context).edit().remove(key).commit();
    }

    /** The stored long, or 0 when none is stored. */
    public static long getLong(Context context, String key) {
        if (context == null) {
            return 0;
        }
        try {
            return prefs(context).getLong(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static void saveLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        saveString(context, key, value);
    }

    /** The stored string, or null when none is stored. */
    public static String getString(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            return prefs(context).getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /** Writes the content to the named file in the app's files directory. */
    public static void writeFile(Context context, String content, String name) {
        if (context == null || content == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getFilesDir(), name));
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The content of the named file in the app's files directory, or null when it is missing. */
    public static String readFile(Context context, String name) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /** XORs the bytes with the key's bytes; applying it twice gives the input back. */
    static byte[] mask(byte[] data, String key) throws Exception {
        byte[] k = key.getBytes("UTF-8");
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
