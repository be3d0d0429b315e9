/*
 * Installs itself as the process-wide default uncaught exception handler. For each crash it logs
 * the exception, appends a millisecond timestamp, the thread name and the stack trace to crash.log
 * in the cache folder, then passes the exception to the handler installed before it. Nothing is
 * caught until init has run.
 */
package com.alvonia.watch.timo.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes uncaught exceptions to cache/crash.log, then hands them to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mLogFile;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mLogFile = new File(context.getCacheDir(), "crash.log");
        // The previous handler is kept so the usual crash handling still happens after the log is
        // written.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaughtException in " + thread.getName(), ex);
        // Append mode keeps earlier crashes in the file.
        try (PrintWriter writer = new PrintWriter(new FileWriter(mLogFile, true))) {
            writer.println(System.currentTimeMillis() + " " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            // A failed write is only logged, so the previous handler is still called.
            Log.e(TAG, "write crash log failed", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
