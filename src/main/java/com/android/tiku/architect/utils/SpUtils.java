/*
 * Stores and reads single values in one private SharedPreferences file. The typed accessor is
 * chosen from the runtime type of the value being written or of the default being read. A key must
 * be read with the type it was written with: an Integer stored under a key and read with a String
 * default makes SharedPreferences throw ClassCastException.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的读写，所有数据存在同一个文件中。值的类型由传入的值或默认值决定。
 */
public class SpUtils {
    /** 保存在手机里面的文件名 */
    public static final String FILE_NAME = "share_data";

    private SpUtils() {
    }

    /**
     * 保存数据，根据value的类型调用对应的方法（其他类型按toString保存）
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, such as Double, are stored as their String.valueOf text and can only be
            // read back as strings.
            editor.putString(key, String.valueOf(value));
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get straight after put already sees the new value.
        editor.apply();
    }

    /**
     * 读取数据，根据默认值的类型调用对应的方法；默认值为null时按字符串读取
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Strings and every other default type end up here. A Double default of 1.5, for example,
        // becomes "1.5", and the stored value must be a string.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    private static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
