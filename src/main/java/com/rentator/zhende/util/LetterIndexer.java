/*
 * Builds a section index for an Android list from item names. Each name's first letter, found by
 * PinyinConverter, picks one of 27 sections, and the constructor records each position's section
 * and where each section first appears. Both lookups then answer from these two arrays, so the
 * names must match the adapter's order and a new indexer is needed when the list changes.
 */
package com.rentator.zhende.util;

import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.List;

/**
 * 类描述：  按首字母分组的列表索引
 * 分组为 "A" 到 "Z" 和 "#"（数字和其他字符）。名字的首字母由 {@link PinyinConverter} 得出，
 * 汉字按拼音首字母归组，所以传入的名字列表应已按首字母排好序，并与适配器的顺序一致。
 */
public class LetterIndexer implements SectionIndexer {

    private static final String[] SECTIONS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };
    private static final int OTHER_SECTION = SECTIONS.length - 1;

    private final PinyinConverter converter = new PinyinConverter();
    /** 每个位置所属的分组 */
    private final int[] sectionOfPosition;
    /** 每个分组第一项的位置，没有条目时为 -1 */
    private final int[] firstPosition = new int[SECTIONS.length];

    /**
     * @param names 列表中每一项的名字（顺序与适配器一致）
     */
    public LetterIndexer(List<String> names) {
        Arrays.fill(firstPosition, -1);
        int count = names == null ? 0 : names.size();
        sectionOfPosition = new int[count];
        for (int i = 0; i < count; i++) {
            int section = getSectionForLetter(names.get(i));
            sectionOfPosition[i] = section;
            if (firstPosition[section] == -1) {
                // Only the first occurrence is kept, so with names sorted by initial this is where
                // the section starts.
                firstPosition[section] = i;
            }
        }
    }

    /**
     * 字母（或以它开头的名字，汉字也可以）所属分组的下标，例如 "b" 和 "北" 都返回 1，"3" 返回 "#" 组
     */
    public int getSectionForLetter(String letter) {
        char initial = converter.getFirstLetter(letter).charAt(0);
        if (initial >= 'A' && initial <= 'Z') {
            // Example: initial 'C' gives 2, while a digit or '#' falls through to the last
            // section.
            return initial - 'A';
        }
        return OTHER_SECTION;
    }

    @Override
    public Object[] getSections() {
        // A copy, so callers cannot change the shared labels.
        return SECTIONS.clone();
    }

    /**
     * 分组第一项的位置；该分组没有条目时返回其后第一个有条目的分组的位置，后面都没有时返回最后一项
     */
    @Override
    public int getPositionForSection(int section) {
        if (sectionOfPosition.length == 0) {
            return 0;
        }
        if (section < 0) {
            section = 0;
        }
        for (int s = section; s < SECTIONS.length; s++) {
            if (firstPosition[s] != -1) {
                return firstPosition[s];
            }
        }
        // An empty section after the last filled one, or an index beyond the array, scrolls to the
        // final item.
        return sectionOfPosition.length - 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= sectionOfPosition.length) {
            return 0;
        }
        return sectionOfPosition[position];
    }
}
