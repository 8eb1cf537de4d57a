/*
 * Debug, info and warning logging that stays silent unless the shared isDebug switch is on. Each
 * level has a form with the default tag and a form whose tag tagOf derives from any object.
 */
package com.android.tiku.architect.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log统一管理类，isDebug为false时不输出
 */
public class LogUtils {
    /**
     * Public and mutable, so any code can switch logging on at run time; it starts off.
     */
    public static boolean isDebug = false;
    private static final String TAG = "tiku";

    private LogUtils() {
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void d(Object tag, String msg) {
        if (isDebug) Log.d(tagOf(tag), msg);
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void i(Object tag, String msg) {
        if (isDebug) Log.i(tagOf(tag), msg);
    }

    public static void w(String msg) {
        if (isDebug) Log.w(TAG, msg);
    }

    public static void w(Object tag, String msg) {
        if (isDebug) Log.w(tagOf(tag), msg);
    }

    /**
     * 字符串直接作为tag，其他对象取其类名（匿名类取完整类名）
     */
    public static String tagOf(Object tag) {
        // A null tag falls back to the shared default tag instead of failing.
        if (tag == null) return TAG;
        if (tag instanceof String) return (String) tag;
        String name = tag.getClass().getSimpleName();
        // An anonymous class has an empty simple name, so its full name, such as Outer$1, is used
        // instead.
        return TextUtils.isEmpty(name) ? tag.getClass().getName() : name;
    }
}
