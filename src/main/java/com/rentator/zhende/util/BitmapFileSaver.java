package com.rentator.zhende.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：  把 Bitmap 保存成本地 png 文件
 */
public class BitmapFileSaver {

    /**
     * 把 bitmap 存为 dirPath/fileName.png，已存在的同名文件会被覆盖
     *
     * @param bitmap   要保存的图片
     * @param dirPath  保存目录，不存在时会创建
     * @param fileName 文件名，不带 .png 时自动补上
     * @return 保存后的文件绝对路径；bitmap 为空或写入失败时返回 null
     */
    public static String saveBitmapToPng(Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null || dirPath == null || fileName == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = fileName.toLowerCase().endsWith(".png") ? fileName : fileName + ".png";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument is ignored.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
