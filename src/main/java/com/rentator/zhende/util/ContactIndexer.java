/*
 * Implements SectionIndexer with linear scans. getPositionForSection walks items for the first one
 * the comparator matches to the section key, and getSectionForPosition walks the sections for the
 * first key that matches one item. Until setIndexer is called, the two return their fallbacks of
 * -1 and 0. The items list is stored by reference, so later changes to it show up in later scans.
 */
package com.rentator.zhende.util;

import android.widget.SectionIndexer;

import java.util.List;

/**
 * 类描述：  列表的分组索引（给右侧字母条用）
 * sections 是分组的 key（如 "A"、"B"），items 是已排好序的列表，
 * 用 {@link #setIndexer(ItemComparator)} 设置的比较器判断某一项属于哪个分组（compare 返回 0 即属于）。
 */
public class ContactIndexer<T> implements SectionIndexer {

    private final Object[] sections;
    private final List<T> items;
    private ItemComparator<T> comparator;

    public ContactIndexer(Object[] sections, List<T> items) {
        // A null array becomes an empty one, so getSections never returns null and the bounds
        // checks below still work.
        this.sections = sections == null ? new Object[0] : sections;
        this.items = items;
    }

    /**
     * 设置判断条目与分组 key 是否匹配的比较器
     */
    public void setIndexer(ItemComparator<T> comparator) {
        this.comparator = comparator;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * 分组 section 的第一项在列表中的位置；section 越界、没有比较器或该分组没有条目时返回 -1
     */
    @Override
    public int getPositionForSection(int section) {
        if (comparator == null || items == null || section < 0 || section >= sections.length) {
            return -1;
        }
        Object key = sections[section];
        // The first match wins, so the result is the start of the group only when matching items
        // are contiguous, as in a sorted list.
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (item != null && comparator.compare(item, key) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * position 处条目所属分组的下标；找不到时返回 0
     */
    @Override
    public int getSectionForPosition(int position) {
        if (comparator == null || items == null || position < 0 || position >= items.size()) {
            return 0;
        }
        T item = items.get(position);
        if (item == null) {
            return 0;
        }
        for (int i = 0; i < sections.length; i++) {
            if (comparator.compare(item, sections[i]) == 0) {
                return i;
            }
        }
        // An item matching no key reports section 0, the same answer as a real match on the first
        // section.
        return 0;
    }
}
