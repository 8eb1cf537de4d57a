/*
 * Logs to logcat and, once init has enabled it, appends the same message to a text file with a
 * millisecond timestamp, level and tag. init sets the directory, file name and switch. getLogFile
 * resolves a null directory on every call, so it picks up BaseApplication once that exists. write,
 * init and getLogFile share the static state under the class lock, so lines from different threads
 * do not interleave in the file.
 */
package com.android.tiku.architect.utils.local_log;

import android.util.Log;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地日志：每条日志输出到android.util.Log，启用时同时追加写入本地日志文件。
 */
public class LocalLog {
    private static final String DEFAULT_FILE = "local_log.txt";
    private static final String DEFAULT_DIR_NAME = "log";

    /**
     * Null means the default location, resolved anew by getLogFile.
     */
    private static String sDir;
    private static String sFile = DEFAULT_FILE;
    /**
     * Starts false, so nothing goes to the file until init turns it on.
     */
    private static boolean sEnabled;

    private LocalLog() {
    }

    /**
     * @param dir     日志目录；null表示默认位置：应用的files/log目录（应用尚未创建时为java.io.tmpdir），
     *                在第一次写入时确定
     * @param file    日志文件名；null表示默认文件名
     * @param enabled 是否写入本地文件
     */
    public static synchronized void init(String dir, String file, boolean enabled) {
        sDir = dir;
        sFile = file == null ? DEFAULT_FILE : file;
        sEnabled = enabled;
    }

    /**
     * @return 当前的日志文件
     */
    public static synchronized File getLogFile() {
        String dir = sDir;
        if (dir == null) {
            BaseApplication app = BaseApplication.getInstance();
            // With the application created, the default is <filesDir>/log/local_log.txt; before
            // that it is the JVM temp directory.
            dir = app != null ? new File(app.getFilesDir(), DEFAULT_DIR_NAME).getPath()
                    : System.getProperty("java.io.tmpdir");
        }
        return new File(dir, sFile);
    }

    public static void i(Object tag, String msg) {
        Log.i(LogUtils.tagOf(tag), msg);
        write("I", tag, msg, null);
    }

    public static void d(Object tag, String msg) {
        Log.d(LogUtils.tagOf(tag), msg);
        write("D", tag, msg, null);
    }

    public static void w(Object tag, String msg) {
        Log.w(LogUtils.tagOf(tag), msg);
        write("W", tag, msg, null);
    }

    /**
     * @param format String.format的格式
     */
    public static void w(Object tag, String format, Object... args) {
        // A bad format or missing arguments make String.format throw before anything is logged.
        w(tag, String.format(format, args));
    }

    public static void e(Object tag, String msg) {
        Log.e(LogUtils.tagOf(tag), msg);
        write("E", tag, msg, null);
    }

    public static void e(Object tag, String msg, Throwable tr) {
        Log.e(LogUtils.tagOf(tag), msg, tr);
        write("E", tag, msg, tr);
    }

    private static synchronized void write(String level, Object tag, String msg, Throwable tr) {
        if (!sEnabled) {
            return;
        }
        File file = getLogFile();
        File parent = file.getParentFile();
        // If the directory cannot be created, opening the file throws an IOException, which is
        // reported below.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        PrintWriter pw = null;
        try {
            // true opens the file for appending, so earlier entries stay.
            pw = new PrintWriter(new FileWriter(file, true));
            pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date())
                    + " " + level + "/" + LogUtils.tagOf(tag) + ": " + msg);
            if (tr != null) {
                // The stack trace follows the line, in the same file.
                tr.printStackTrace(pw);
            }
        } catch (IOException e) {
            // The failure goes only to logcat, so write never calls itself.
            Log.w("LocalLog", "write local log failed", e);
        } finally {
            if (pw != null) {
                // Closing flushes the line to the file. PrintWriter keeps write errors to itself
                // instead of throwing them.
                pw.close();
            }
        }
    }
}
