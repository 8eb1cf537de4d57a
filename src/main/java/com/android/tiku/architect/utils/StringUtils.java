/*
 * Null-safe emptiness test; a string of only spaces counts as not empty.
 */
package com.android.tiku.architect.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * @return str为null或""时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
