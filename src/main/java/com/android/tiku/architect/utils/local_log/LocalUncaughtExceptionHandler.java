/*
 * Writes an uncaught exception to the local log and then passes it to the handler the creating
 * thread had before, so the usual crash handling still runs.
 */
package com.android.tiku.architect.utils.local_log;

/**
 * 把未捕获的异常写入本地日志，再交给原来的处理者（创建时当前线程的处理者）。
 */
public class LocalUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mPrevious;

    public LocalUncaughtExceptionHandler() {
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        // 再次安装时接到最初的处理者上，崩溃只记录一次
        if (previous instanceof LocalUncaughtExceptionHandler) {
            previous = ((LocalUncaughtExceptionHandler) previous).mPrevious;
        }
        mPrevious = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The tag is this handler, so the file line shows LocalUncaughtExceptionHandler as its
        // tag.
        LocalLog.e(this, "Uncaught exception in thread " + thread.getName(), ex);
        if (mPrevious != null) {
            // Handing over lets the earlier handler, such as the one that ends the process, do its
            // work after the log line is written.
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
