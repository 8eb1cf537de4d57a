package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's UmengUpdateListener: receives the result of
 * UmengUpdateAgent.update on the main thread.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
