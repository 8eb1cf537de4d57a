package com.android.tiku.architect.testsupport;

import android.content.Context;
import android.os.Looper;

import com.android.tiku.architect.model.User;
import com.android.tiku.architect.utils.UserHepler;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import api.ApiServer;

/**
 * Test side of the API stand-in (stubs/api): starts it once on a free loopback port and points the
 * JVM's proxy settings at it, so the app's requests to api.example reach it unchanged.
 */
public final class ApiStandIn {
    private ApiStandIn() {
    }

    public static void start() {
        int port = ApiServer.startOnce();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Saves the stand-in's user 1 (token "token-u1") as the signed-in user, logged in just now. */
    public static void signIn(Context context) {
        User user = new User();
        user.Id = 1;
        user.Passport = "token-u1";
        user.lastLoginTime = System.currentTimeMillis();
        UserHepler.saveUser(context, user);
    }

    /** Runs the main looper until the condition holds (background work may post to it); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
