/*
 * A thin static front for JsonParser. Both fromJson and fromJson2 call JsonParser.fromJson2,
 * parseResult calls parseResultData, and mapToJson serializes with the shared JsonParser.GSON
 * instance. Any rule about how JSON is read or written therefore lives in JsonParser, not here.
 */
package com.rentator.zhende.util;

import com.rentator.zhende.bean.ResultData;

import java.util.Map;

/**
 * 类描述：  Gson工具类，解析由JsonParser完成
 */

public class GsonUtils {

    /**
     * 把json整体解析成clazz对象，解析失败返回null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonParser.fromJson2(json, clazz);
    }

    /**
     * 把json整体解析成clazz对象，解析失败返回null
     */
    public static <T> T fromJson2(String json, Class<T> clazz) {
        return JsonParser.fromJson2(json, clazz);
    }

    /**
     * 商城接口：datas是一个clazz对象
     */
    public static <T> ResultData<T> parseResult(String json, Class<T> clazz) {
        return JsonParser.parseResultData(json, clazz);
    }

    /**
     * 把map转换成json字符串
     */
    public static String mapToJson(Map<String, ?> map) {
        return JsonParser.GSON.toJson(map);
    }
}
