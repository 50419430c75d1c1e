/*
 * clearAllCache empties the app's internal cache directory and, only when external storage reports
 * MEDIA_MOUNTED, the external cache directory too. It uses a recursive deleteContents that keeps
 * the top directories.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 类描述：  清除应用缓存（内部缓存目录和外部缓存目录，图片加载库的磁盘缓存也在其中）
 */
public class CleanMessageUtil {

    /**
     * 删除内部缓存目录和（已挂载时）外部缓存目录里的所有内容，目录本身保留
     */
    public static void clearAllCache(Context context) {
        if (context == null) {
            return;
        }
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * 递归删除 dir 下的文件和子目录
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory's contents are removed before the directory itself, because
                // File.delete fails on a non-empty directory. Failed deletes are ignored and leave
                // the entry in place.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
