/*
 * Formats an epoch-millisecond time as a local date-and-time string, using the device's default
 * time zone and locale.
 */
package com.android.tiku.architect.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * @param millis 毫秒时间
     * @return 如 2016-03-08 14:05:09
     */
    public static String getYYYYMMDDhhmmssStingDate(long millis) {
        // A new formatter per call, because SimpleDateFormat instances are not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
