package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush push service SDK (cn.jpush.android.api.JPushInterface), which cannot be
 * had here. Only the members the app calls; each call is logged, no push messages are received.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        if (sDebug) Log.d(TAG, "init (stand-in, no push)");
    }

    public static void onResume(Context context) {
        if (sDebug) Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        if (sDebug) Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
