package com.android.tiku.architect.theme;

import android.content.Context;

/**
 * Says whether the app offers the night theme at all.
 */
public class BaseThemeConfig {

    private static BaseThemeConfig mInstance;

    private BaseThemeConfig() {
    }

    public static synchronized BaseThemeConfig getInstance() {
        if (mInstance == null) {
            mInstance = new BaseThemeConfig();
        }
        return mInstance;
    }

    /**
     * This app offers both themes, so no screen is limited to the day theme.
     */
    public boolean isDayThemeOnly(Context context) {
        return false;
    }
}
