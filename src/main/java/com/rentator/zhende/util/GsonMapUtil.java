/*
 * Forwards the map to GsonUtils.mapToJson, so the output follows the shared JsonParser.GSON
 * settings.
 */
package com.rentator.zhende.util;

import java.util.Map;

/**
 * 类描述：  把map转换成json字符串，例如 {"店铺id":"留言"}
 */

public class GsonMapUtil {

    /**
     * 把map转换成json字符串
     */
    public static String toJson2(Map<String, ?> map) {
        return GsonUtils.mapToJson(map);
    }
}
