/*
 * Checks the login interceptor on HttpUtils' shared OkHttp client, which renews the saved login
 * according to its age. The same request runs three times against a saved user whose lastLoginTime
 * is 11 hours old, then 13 hours old, then 13 hours old with the api.data property pointing
 * nowhere. The saved Passport is read back after each request.
 */
package com.android.tiku.architect.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.tiku.architect.model.User;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.testsupport.ApiStandIn;
import com.android.tiku.architect.utils.UserHepler;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login interceptor BaseApplication adds to the shared HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /**
     * Makes a real call through the shared client and closes the body so its connection returns to
     * the pool; the held-connection count compared at the end depends on that close.
     */
    private static void request() throws Exception {
        Request request = new Request.Builder().url(WebUrl.getInstance().getCategoriesUrl()).build();
        HttpUtils.getOkHttpClient().newCall(request).execute().body().close();
    }

    @Test
    public void requestLogsInAgainOnlyWhenTheSavedLoginIsOlderThanTwelveHours() throws Exception {
        ApiStandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        EduPrefStore.getInstance().setName(context, "13800000001");
        EduPrefStore.getInstance().setPassword(context, "secret1");
        User user = new User();
        user.Id = 1;
        user.Passport = "old-token";
        // Eleven hours is under the twelve-hour limit, so the first request leaves old-token in
        // place.
        user.lastLoginTime = System.currentTimeMillis() - 11 * 60 * 60 * 1000L;
        UserHepler.saveUser(context, user);

        request();
        assertEquals("old-token", UserHepler.getUser(context).Passport);

        // Thirteen hours is past the limit, so the interceptor logs in with the stored name and
        // password. It saves token-u1 with a lastLoginTime no earlier than the time taken just
        // before the request.
        user.lastLoginTime = System.currentTimeMillis() - 13 * 60 * 60 * 1000L;
        UserHepler.saveUser(context, user);
        long before = System.currentTimeMillis();
        request();
        assertEquals("token-u1", UserHepler.getUser(context).Passport);
        assertTrue(UserHepler.getUser(context).lastLoginTime >= before);

        // A re-login the server fails (its data cannot be read: HTTP 500) keeps the old user and
        // leaves no connection held.
        user.lastLoginTime = System.currentTimeMillis() - 13 * 60 * 60 * 1000L;
        UserHepler.saveUser(context, user);
        ConnectionPool pool = ConnectionPool.getDefault();
        // Counts connections in use, meaning the total minus the idle ones; comparing this before
        // and after shows that the failed re-login gives its connection back.
        int held = pool.getConnectionCount() - pool.getIdleConnectionCount();
        // The property is cleared in the finally block, so an exception from request() cannot
        // leave it set for the assertions or for later tests.
        System.setProperty("api.data", "missing-data-dir");
        try {
            request();
        } finally {
            System.clearProperty("api.data");
        }
        assertEquals("old-token", UserHepler.getUser(context).Passport);
        assertEquals(held, pool.getConnectionCount() - pool.getIdleConnectionCount());
    }
}
