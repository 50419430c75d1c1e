/*
 * Turns characters into uppercase initials without outside libraries. Letters and digits,
 * including full-width forms, map directly. A CJK character is encoded in GB2312, turned into an
 * area*100+position code, and placed by a range search in SECTION_STARTS. LetterIndexer and
 * PinyinComparator rely on the result being A-Z, a digit or '#'.
 */
package com.rentator.zhende.util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 类描述：  汉字转拼音首字母（不依赖第三方库）
 * 用 GB2312 区位码表：一级汉字（16 区到 55 区）按拼音排序，每个声母的起始区位码固定，
 * 查到所在区间即得首字母。二级汉字（按部首排序）和其他字符返回 '#'，英文字母转为大写，数字原样返回。
 */
public class PinyinConverter {

    /** 不是字母、数字或一级汉字时的首字母 */
    public static final char OTHER = '#';

    /** 各首字母在 GB2312 中的起始区位码，最后一个是一级汉字的结束位置 */
    private static final int[] SECTION_STARTS = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
    };
    /** 与 SECTION_STARTS 对应的首字母（没有 i、u、v 开头的拼音） */
    private static final char[] SECTION_LETTERS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'
    };

    /**
     * 一个字符的首字母：字母转大写，数字原样，一级汉字查表，其他为 '#'
     */
    public char getInitial(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        if (c >= '0' && c <= '9') {
            return c;
        }
        // Full-width letters and digits are mapped to their half-width forms first.
        if (c >= '\uFF21' && c <= '\uFF3A') {
            // Example: full-width 'Ｃ' is U+FF23, so c - U+FF21 = 2 and the result is 'C'.
            return (char) (c - '\uFF21' + 'A');
        }
        if (c >= '\uFF41' && c <= '\uFF5A') {
            // Lowercase full-width letters become uppercase directly by offsetting from 'A'.
            return (char) (c - '\uFF41' + 'A');
        }
        if (c >= '\uFF10' && c <= '\uFF19') {
            return (char) (c - '\uFF10' + '0');
        }
        // Outside this CJK block no GB2312 lookup is tried.
        if (c < 0x4E00 || c > 0x9FA5) {
            return OTHER;
        }
        int code = gb2312Code(c);
        // Codes below the first start, or at or past the last entry (the end marker), have no
        // letter.
        if (code < SECTION_STARTS[0] || code >= SECTION_STARTS[SECTION_STARTS.length - 1]) {
            return OTHER;
        }
        for (int i = 0; i < SECTION_LETTERS.length; i++) {
            // SECTION_STARTS has one more entry than SECTION_LETTERS, so i + 1 stays in bounds.
            // For example, code 1700 lies in [1637, 1833) and gives 'B'.
            if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1]) {
                return SECTION_LETTERS[i];
            }
        }
        return OTHER;
    }

    /**
     * 字符串第一个字符的首字母，例如 "香奈儿" 返回 "X"；空串返回 "#"
     */
    public String getFirstLetter(String text) {
        if (text == null) {
            return String.valueOf(OTHER);
        }
        String trimmed = text.trim();
        if (trimmed.length() == 0) {
            return String.valueOf(OTHER);
        }
        // Only leading and trailing whitespace is dropped before the first character is converted.
        return String.valueOf(getInitial(trimmed.charAt(0)));
    }

    /**
     * 每个字符的首字母连成的串，例如 "古驰Gucci" 返回 "GCGUCCI"
     */
    public String getInitials(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Whitespace is skipped, so "A B" gives "AB".
            if (Character.isWhitespace(c)) {
                continue;
            }
            sb.append(getInitial(c));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * 汉字的 GB2312 区位码（区号 * 100 + 位号）；不在 GB2312 中时返回 -1
     */
    private static int gb2312Code(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            // Anything not encoded as exactly two bytes is reported as not found.
            if (bytes.length != 2) {
                return -1;
            }
            int area = (bytes[0] & 0xFF) - 0xA0;
            int position = (bytes[1] & 0xFF) - 0xA0;
            if (area <= 0 || position <= 0) {
                return -1;
            }
            // Example: bytes 0xB0 and 0xA1 give area 16 and position 1, so the code is 1601.
            return area * 100 + position;
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
    }
}
