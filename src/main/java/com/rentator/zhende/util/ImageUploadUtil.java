package com.rentator.zhende.util;

/**
 * 类描述：  上传图片前的压缩，实现见 {@link ImageCompressor}
 */
public class ImageUploadUtil {

    /**
     * 压缩到大约 reqWidth x reqHeight 的 JPEG 并存到缓存目录（请在子线程调用）
     *
     * @return 新文件路径；源文件不存在或无法解码时返回 null
     */
    public static String compressAndSave(String srcPath, int reqWidth, int reqHeight) {
        return ImageCompressor.compress(srcPath, reqWidth, reqHeight);
    }
}
