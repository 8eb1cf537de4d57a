package com.android.tiku.architect.net;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * The app's OkHttp clients: one shared client for every request (BaseApplication adds its login
 * interceptor to it), and a separate one for the re-login that interceptor makes, so it does not
 * run through itself.
 */
public class HttpUtils {

    private static OkHttpClient sClient;
    private static OkHttpClient sLoginClient;

    private HttpUtils() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = newClient();
        }
        return sClient;
    }

    public static synchronized OkHttpClient getOkHttpLoginClient() {
        if (sLoginClient == null) {
            sLoginClient = newClient();
        }
        return sLoginClient;
    }

    private static OkHttpClient newClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);
        return client;
    }
}
