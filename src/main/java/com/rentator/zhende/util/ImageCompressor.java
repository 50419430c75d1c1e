/*
 * compress runs a fixed pipeline. It reads the size with a bounds-only decode, picks a
 * power-of-two inSampleSize with calculateInSampleSize, decodes in RGB_565 and rotates by the EXIF
 * orientation. It then writes a JPEG at quality 80 into a compressed folder under the cache
 * directory, named by buildName. The source file is only read. Each call writes a new file, and
 * nothing here removes older ones.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.rentator.zhende.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：  上传前压缩图片
 * 按目标宽高采样解码，按 EXIF 方向摆正，再以 JPEG 写到缓存目录，返回新文件路径。
 * 解码和写文件都较慢，请在子线程调用。
 */
public class ImageCompressor {

    /** JPEG 压缩质量 */
    private static final int JPEG_QUALITY = 80;
    private static final String DIR_NAME = "compressed";

    /**
     * 把 srcPath 的图片压缩到大约 reqWidth x reqHeight（不小于它，按 2 的幂采样），保存为 JPEG。
     *
     * @return 压缩后文件的绝对路径；源文件不存在或无法解码时返回 null
     */
    public static String compress(String srcPath, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }
        File srcFile = new File(srcPath);
        if (!srcFile.isFile()) {
            return null;
        }

        // First pass reads only the size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight, which are checked next.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, which the JPEG output
        // would not keep anyway.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(srcPath, options);
        } catch (OutOfMemoryError e) {
            // One more try at half the size.
            options.inSampleSize *= 2;
            bitmap = BitmapFactory.decodeFile(srcPath, options);
        }
        if (bitmap == null) {
            return null;
        }

        // The JPEG written below carries no orientation tag, so the pixels are turned here to keep
        // the output upright.
        bitmap = rotateIfNeeded(bitmap, readDegree(srcPath));

        File target = new File(getOutputDir(), buildName(srcFile));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Recycles the bitmap whether the write succeeds or fails; the bitmap is not needed
            // once the stream is written.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 最大的 2 的幂采样率，使解码后的宽高仍都不小于要求的宽高。
     * 例如 3000x4000 压到 600x600 得 4（750x1000）。
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // A zero or negative requested size means no downsampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // For 3000x4000 and 600x600, the halves are 1500x2000: with 1, both are at least 600,
            // so it becomes 2; 750x1000 passes, so it becomes 4; 375 < 600 stops the loop, giving
            // 4.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 读取照片的 EXIF 旋转角度（0、90、180、270）
     */
    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Orientation values other than the three rotations, flips included, fall to the
            // default and give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block is treated as no rotation.
            return 0;
        }
    }

    private static Bitmap rotateIfNeeded(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object, so the source is recycled only when a new
            // bitmap was made.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            // Out of memory here keeps the unrotated bitmap rather than failing the whole
            // compress.
            return bitmap;
        }
    }

    /**
     * 应用缓存目录下的 compressed 目录；拿不到 Context 时用系统临时目录
     */
    private static File getOutputDir() {
        Context context = MyApplication.getContext();
        // Falls back to the JVM temp directory when no application context is available.
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, DIR_NAME);
        if (!dir.exists()) {
            // If mkdirs fails, opening the output stream throws an IOException, and compress
            // returns null.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 源文件名去掉扩展名，加上时间戳，例如 IMG_1.png -> IMG_1_1500000000000.jpg，
     * 同一批里的同名图片不会互相覆盖
     */
    private static String buildName(File srcFile) {
        String name = srcFile.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that only starts with a dot, such as ".img", whole.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // System.nanoTime gives a different value on each call in a process, which keeps names
        // from one source file apart.
        return name + "_" + System.nanoTime() + ".jpg";
    }
}
