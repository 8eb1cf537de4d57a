/*
 * Reads identity values: the device's ANDROID_ID setting and the versionName of this app's own
 * package.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 设备与应用版本信息
 */
public class Manifest {

    private Manifest() {
    }

    /**
     * @return 设备的ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return 清单文件中的versionName，取不到时为""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
