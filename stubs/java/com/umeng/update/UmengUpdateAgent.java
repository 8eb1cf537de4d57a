/*
 * Fetches the latest version over HTTP and hands the outcome to a listener on the main thread.
 * update() takes the listener and the auto-popup flag as they stand when it is called. It sends no
 * request unless the active network is connected Wi-Fi. Otherwise it queries on a new thread,
 * where any exception, such as a non-200 reply or a missing JSON field, is reported as Timeout.
 * report() posts the delivery so that the listener and the dialog both run on the main looper.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Umeng update SDK's UmengUpdateAgent. update() asks the API stand-in
 * (http://api.example/umeng/update/check, stubs/api) for the latest version, compares its versionCode
 * with the installed one and reports Yes, No, NoneWifi (the SDK checks only on Wi-Fi by
 * default) or Timeout (no answer) to the listener on the main thread. With auto popup on (the
 * default) a Yes also shows the update dialog.
 */
public class UmengUpdateAgent {

    static final String CHECK_URL = "http://api.example/umeng/update/check";

    private static boolean sAutoPopup = true;
    private static UmengUpdateListener sListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(final Context context) {
        final Context app = context.getApplicationContext();
        final UmengUpdateListener listener = sListener;
        final boolean autoPopup = sAutoPopup;
        final Handler main = new Handler(Looper.getMainLooper());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
            report(main, listener, UpdateStatus.NoneWifi, null, null, false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                UpdateResponse response = null;
                try {
                    PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                    URL url = new URL(CHECK_URL + "?package=" + URLEncoder.encode(app.getPackageName(), "UTF-8")
                            + "&version_code=" + pi.versionCode);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    try {
                        if (conn.getResponseCode() != 200) {
                            throw new java.io.IOException("HTTP " + conn.getResponseCode());
                        }
                        JSONObject latest = new JSONObject(read(conn.getInputStream()));
                        response = new UpdateResponse();
                        response.version = latest.getString("version_name");
                        response.versionCode = latest.getInt("version_code");
                        response.updateLog = latest.optString("update_log");
                        response.hasUpdate = response.versionCode > pi.versionCode;
                        status = response.hasUpdate ? UpdateStatus.Yes : UpdateStatus.No;
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    status = UpdateStatus.Timeout;
                    response = null;
                }
                report(main, listener, status, response, context, autoPopup);
            }
        }, "umeng-update").start();
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("立即更新", null)
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void report(Handler main, final UmengUpdateListener listener, final int status,
                               final UpdateResponse response, final Context context, final boolean autoPopup) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // A listener that was replaced or cleared since the check started gets nothing.
                if (listener != null && listener == sListener) {
                    listener.onUpdateReturned(status, response);
                }
                if (status == UpdateStatus.Yes && autoPopup) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
