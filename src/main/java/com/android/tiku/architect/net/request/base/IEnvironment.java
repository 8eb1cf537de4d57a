package com.android.tiku.architect.net.request.base;

/**
 * Where a request comes from: its tag marks the request so the caller can cancel it
 * (BaseActivity.onDestroy cancels everything tagged with its environment tag).
 */
public interface IEnvironment {
    String getEnvironmentTag();
}
