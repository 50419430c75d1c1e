package com.rentator.zhende.util;

import android.content.Context;

/**
 * 类描述：  按文件大小压缩图片，实现见 {@link BitmapCompressUtils}
 */
public class ImageCompressUtil {

    /**
     * 压缩到不超过 maxLength 字节的 JPEG
     *
     * @param sourcePath 源图片路径
     * @param targetPath 输出路径，为空时存到缓存目录
     * @param maxLength  最大字节数，<=0 时用 2M
     * @param qualityStep 每轮降低的 JPEG 质量，<=0 时为 10
     * @return 压缩后的路径；源文件本来就不超过大小时返回源路径
     */
    public static String compressImageFile(Context context, String sourcePath, String targetPath,
                                           long maxLength, int qualityStep) {
        return BitmapCompressUtils.compress(context, sourcePath, targetPath, maxLength, qualityStep);
    }
}
