package com.rentator.zhende;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 类描述：  Universal Image Loader 的显示配置
 */

public class ImageLoaderOptions {

    /**
     * 淡入显示：加载中、Uri为空和加载失败时显示默认图default_chart，图片缓存在内存和sd卡中，
     * 下载完成后用500ms淡入
     */
    public static final DisplayImageOptions fadein_options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_chart) // 设置图片下载时显示的图片
            .showImageForEmptyUri(R.drawable.default_chart) // 设置图片Uri为空时显示的图片
            .showImageOnFail(R.drawable.default_chart) // 设置图片加载失败时显示的图片
            .cacheInMemory(true)
            .cacheOnDisk(true) // 设置下载的图片是否缓存在sd卡中
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(500))
            .build();
}
