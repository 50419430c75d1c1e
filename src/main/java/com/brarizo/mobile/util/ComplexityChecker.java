/*
 * Decides whether a string has enough distinct characters by counting how many fall outside its
 * most frequent character.
 */
package com.brarizo.mobile.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class ComplexityChecker {
    // true when more than two characters differ from the most frequent one
    public static boolean isComplex(String cs) {
        try {
            if (cs != null && !"".equals(cs)) {
                char[] arr = cs.toCharArray();

                char last = arr[0];
                // After sorting, equal characters sit in runs, so a count rises while the
                // character repeats and restarts at 1 on a new one.
                Arrays.sort(arr);

                Map<Character, Integer> map = new HashMap<Character, Integer>();
                map.put(last, 0);

                for (int i = 0; i < arr.length; i++) {
                    int count = 1;
                    char v = arr[i];

                    if (last == v) {
                        count = map.get(last) + 1;
                        v = last;
                    }

                    map.put(v, count);
                    last = arr[i];
                }

                int cr = 0;

                for (Object val : map.keySet()) {
                    int j = map.get(val);
                    if (j > cr) {
                        cr = j;
                    }
                }

                // "aaaab" gives a top count of 4 and 1 other, so false; "abcde" gives 1 and 4, so
                // true; null or empty input returns false.
                int oj = arr.length - cr;

                return oj > 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
