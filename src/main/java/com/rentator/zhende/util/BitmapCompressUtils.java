/*
 * Shrinks an image file until its JPEG encoding fits a byte limit and writes it to a target path.
 * compress returns the source path untouched when the file is already within the limit. Otherwise
 * it decodes with a sample size derived from the size ratio, rescales further through scale, then
 * lowers JPEG quality in fixed steps until the output fits or quality would drop below zero, and
 * saves the result.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * @Description: 图片压缩工具类
 */
public class BitmapCompressUtils {
    private static final String TAG = "BitmapCompressUtils";

    /**
     * 对图片进行拉伸
     * @param bitmap
     * @param fixWidth
     * @param fixHeight
     * @return
     */
    public static Bitmap scale(Bitmap bitmap,int fixWidth,int fixHeight){
        // Stays null when both factors are exactly 1, so callers must keep the original bitmap in
        // that case, as compress does.
        Bitmap bitmap1 = null;
        Matrix matrix = new Matrix();
        // Each factor is target over source for its own axis, so unequal factors stretch the image
        // rather than keeping its aspect ratio.
        float xScale = (float) fixWidth / bitmap.getWidth();
        float yScale = (float) fixHeight / bitmap.getHeight();
        if (xScale != 1 || yScale != 1){
            matrix.postScale(xScale, yScale);
            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap1;
    }

    private static final int MAX_SAMPLESIZE_OPS = 10;
    public static final int MAX_COMMON_PIC_SIZE = 2 * 1024 * 1024;
    public static final String IMAGE_FILE_END = "_jkgj.jpg";


    /**
     * 图片压缩返回计入文档的路径
     * @param context
     * @param sourcePath    resource path/
     * @param targetPath    if Set null will contruct a temp one in cache dir
     * @param expLength     image max size in byte
     *                      if <=0 will use default (2M)
     */
    public static String compress(Context context,String sourcePath,String targetPath,long expLength,int quality){
        // A non-positive expLength falls back to 2 MB (2*1024*1024 bytes).
        long maxLength = expLength>0?expLength :MAX_COMMON_PIC_SIZE;

        // quality is the step by which JPEG quality drops each round, not a quality value itself;
        // zero or less means steps of 10.
        int factorYValue = quality<=0?MAX_SAMPLESIZE_OPS:quality;
        File file = new File(sourcePath);
        long srcLength = file.length();
        if(srcLength<=maxLength){return sourcePath;}

        // With no target, a source whose path lacks IMAGE_FILE_END is written to the cache dir as
        // its base name plus _jkgj.jpg (photo.png becomes photo_jkgj.jpg); a path already
        // containing the marker is overwritten in place.
        if(TextUtils.isEmpty(targetPath) && !sourcePath.contains(IMAGE_FILE_END)){
            int suffixIndex = file.getName().lastIndexOf(".");
            File targetFile = new File(context.getCacheDir(),file.getName().substring(0,suffixIndex)+IMAGE_FILE_END);
            targetPath = targetFile.getAbsolutePath();
        }else if(TextUtils.isEmpty(targetPath)){
            targetPath = sourcePath;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The square root is taken because pixel count grows with the square of side length: an 8
        // MB file against a 2 MB limit gives XPer 2, so inSampleSize 2 halves each side.
        double XPer = Math.sqrt((float) srcLength / maxLength);
        opts.inSampleSize = (int) Math.ceil(XPer);
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;
        //first sample image by options
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath,opts);
        // The sampled size is further divided by sqrt(XPer); with XPer 2 that divisor is about
        // 1.41, so a 2000 px high sampled bitmap becomes 1414 px.
        int height = (int) (bitmap.getHeight()/Math.sqrt(XPer));
        int width  = (int) (bitmap.getWidth()/Math.sqrt(XPer));
        //then scale image fit the value need by workload
        Bitmap resivedMap = BitmapCompressUtils.scale(bitmap,width,height);
        if(resivedMap!=null){
            bitmap.recycle();
            bitmap = resivedMap;
        }
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        //then compress image quality by factor
        int factor=100;
        // Quality starts at 100 minus one step: with step 10 it tries 90, 80, ... 0. If the next
        // step would go negative, the last tried quality is kept and the loop stops.
        do{
            bao.reset();
            factor = factor-factorYValue;
            if(factor<0){factor = factor+factorYValue;break;}
            bitmap.compress(Bitmap.CompressFormat.JPEG,factor,bao);
        }while (bao.size()> maxLength);
        try {
            // The file gets a fresh encode at the chosen quality; a FileNotFoundException is only
            // printed, and the target path is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG,factor,new FileOutputStream(targetPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return targetPath;
    }

}
