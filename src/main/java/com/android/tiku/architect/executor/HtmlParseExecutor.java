package com.android.tiku.architect.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background executor of the question screen (parsing question html off the main thread). The
 * screen creates it in onCreate and destroys it in onDestroy; tasks still queued then are dropped.
 */
public class HtmlParseExecutor extends ThreadPoolExecutor {

    private static HtmlParseExecutor mInstance;

    private HtmlParseExecutor() {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static synchronized void create() {
        mInstance = new HtmlParseExecutor();
    }

    public static synchronized HtmlParseExecutor getInstance() {
        return mInstance;
    }

    public void destory() {
        shutdownNow();
        synchronized (HtmlParseExecutor.class) {
            if (mInstance == this) {
                mInstance = null;
            }
        }
    }
}
