/*
 * Keeps the stored login fresh. startLoginByAlarm sets a wake-up alarm that fires ReLoginReceiver.
 * The receiver logs in again with the name and password from EduPrefStore, stores the returned
 * user through UserHepler and sets the next alarm from the new login time. Missing credentials or
 * a failed login end the chain until startLoginByAlarm is called again.
 */
package com.android.tiku.architect.utils.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.UserHepler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Schedules the next automatic login: an alarm at lastLoginTime + interval whose receiver logs in
 * again with the stored name and password and saves the user (as WelcomeActivity does), then
 * schedules the following one twelve hours later.
 */
public class ReLoginHelper {

    /**
     * Twelve hours in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000.
     */
    public static final long RELOGIN_INTERVAL = 12 * 60 * 60 * 1000L;

    private final Context mContext;

    public ReLoginHelper(Context context) {
        // Holding only the application context keeps the helper from pinning an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm at lastLoginTime + interval, in wall-clock milliseconds. A
     * time already past fires almost at once: a login 13 hours ago with RELOGIN_INTERVAL is one
     * hour overdue.
     */
    public void startLoginByAlarm(long lastLoginTime, long interval) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, ReLoginReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE stops holders of the PendingIntent from changing its intent. Newer
            // Android releases require an explicit mutability flag.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, flags);
        // A later call replaces the pending alarm (same PendingIntent).
        am.set(AlarmManager.RTC_WAKEUP, lastLoginTime + interval, pi);
    }

    /**
     * Static, so the system can create it from the alarm's explicit intent without a ReLoginHelper
     * instance.
     */
    public static class ReLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Context app = context.getApplicationContext();
            String name = EduPrefStore.getInstance().getName(app);
            String password = EduPrefStore.getInstance().getPassword(app);
            // Without both stored credentials no request is sent and no further alarm is set.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("name", name);
            params.put("password", password);
            params.put("deviceId", Manifest.getDeviceId(app));
            // goAsync keeps the broadcast alive after onReceive returns, until finish() runs in
            // one of the callbacks. The system still limits how long this may take.
            final PendingResult pending = goAsync();
            UserDataLoader.getInstance().login(app, null, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object result) {
                    // The loader's result is treated as a list of users, and its first entry is
                    // the signed-in user.
                    User user = ((List<User>) result).get(0);
                    user.lastLoginTime = System.currentTimeMillis();
                    // The next alarm counts from this successful login, so logins stay twelve
                    // hours apart.
                    new ReLoginHelper(app).startLoginByAlarm(user.lastLoginTime, RELOGIN_INTERVAL);
                    UserHepler.saveUser(app, user);
                    LogUtils.i("Re-login by alarm successful");
                    finish();
                }

                @Override
                public void onDataFail(DataFailType dataFailType) {
                    LogUtils.w("Re-login by alarm failed: " + dataFailType.getDesc());
                    finish();
                }

                private void finish() {
                    // Releases the broadcast from whichever callback runs.
                    if (pending != null) {
                        pending.finish();
                    }
                }
            }, params);
        }
    }
}
