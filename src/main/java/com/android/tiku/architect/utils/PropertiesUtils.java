/*
 * Lazily creates one shared instance that loads a named file from the app's assets into a fresh
 * Properties object on each call.
 */
package com.android.tiku.architect.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets中的properties配置文件
 */
public class PropertiesUtils {
    private static PropertiesUtils mInstance;

    private PropertiesUtils() {
    }

    /**
     * synchronized so that two threads cannot both see null and create separate instances.
     */
    public static synchronized PropertiesUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PropertiesUtils();
        }
        return mInstance;
    }

    /**
     * @param name assets下的文件名，如 course_config.properties
     */
    public Properties getProperties(Context context, String name) throws IOException {
        Properties properties = new Properties();
        // open throws IOException if the asset does not exist. That error and any load error reach
        // the caller.
        InputStream is = context.getAssets().open(name);
        try {
            properties.load(is);
        } finally {
            // The finally block closes the stream whether or not load succeeded.
            is.close();
        }
        return properties;
    }
}
