/*
 * Thin static front for JSON handling. Parsing goes through JsonParser and map-to-string through
 * GsonUtils, with no logic here beyond choosing the call.
 */
package com.rentator.zhende.util;

import com.rentator.zhende.bean.ResultData1;

import java.util.List;
import java.util.Map;

/**
 * 类描述：  json工具类，解析由JsonParser完成
 */

public class JsonUtil {

    /**
     * 把json整体解析成clazz对象，解析失败返回null
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        // parseJsonToBean, fromJson and toResult all make this same call, so they give identical
        // results for the same input.
        return JsonParser.fromJson2(json, clazz);
    }

    /**
     * 把json整体解析成clazz对象，解析失败返回null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonParser.fromJson2(json, clazz);
    }

    /**
     * 把json整体解析成clazz对象（clazz是整个返回结果的类，如ResultData1）
     */
    public static <T> T toResult(String json, Class<T> clazz) {
        return JsonParser.fromJson2(json, clazz);
    }

    /**
     * 租赁接口：data是一个clazz对象
     */
    public static <T> ResultData1<T> toObjectResult(String json, Class<T> clazz) {
        // Unlike the three whole-object methods, this returns a ResultData1 whose data is typed by
        // clazz; toListResult does the same for a list.
        return JsonParser.parseResult1(json, clazz);
    }

    /**
     * 租赁接口：data是clazz的列表
     */
    public static <T> ResultData1<List<T>> toListResult(String json, Class<T> clazz) {
        return JsonParser.parseList(json, clazz);
    }

    /**
     * 把map转换成json字符串
     */
    public static String mapToJsonString(Map<String, ?> map) {
        return GsonUtils.mapToJson(map);
    }
}
