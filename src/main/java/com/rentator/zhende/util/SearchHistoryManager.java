package com.rentator.zhende.util;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 类描述：  编辑闲置商品时在页面之间共用的选择数据（单例）
 * selectedMap 是按顺序的 12 个图片位（key 为位置说明，value 为图片地址，空表示该位没有图），
 * stringMap 存尺码等属性的选择。实现见 {@link SelectionHolder}，与发布页用的那个单例互不影响。
 */
public class SearchHistoryManager {

    private static SearchHistoryManager instance;

    private final SelectionHolder holder = new SelectionHolder();

    private SearchHistoryManager() {
    }

    public static synchronized SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    /**
     * 丢弃单例，下次 getInstance 会新建一个空的
     */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * 图片位（按插入顺序），从不为 null
     */
    public LinkedHashMap<String, String> getSelectedMap() {
        return holder.getSelections();
    }

    /**
     * 直接使用传入的 map（不复制）
     */
    public void setSelectedMap(LinkedHashMap<String, String> selectedMap) {
        holder.setSelections(selectedMap);
    }

    /**
     * 属性选择（如尺码），从不为 null
     */
    public HashMap<String, String> getStringMap() {
        return holder.getExtras();
    }

    /**
     * 按顺序数到第一个空位为止已填的图片数，并记下那个空位的 key（见 {@link #getLastEmptyKey()}）
     */
    public int countFilled() {
        return holder.countNonEmpty();
    }

    /**
     * 上次 {@link #countFilled()} 找到的第一个空图片位的 key；全部填满时为 null
     */
    public String getLastEmptyKey() {
        return holder.getEmptyKey();
    }

    /**
     * 所有非空图片地址用逗号连起来，例如 "a.jpg,b.jpg"
     */
    public String joinValues() {
        // Makes sure the map exists, since joinSelections does not check for null.
        holder.getSelections();
        return holder.joinSelections();
    }
}
