package com.hd.ytb.app;

import android.content.Context;
import android.os.Build;

import com.hd.ytb.utils.AppUtils;
import com.hd.ytb.utils.FileUtils;
import com.hd.ytb.utils.Lg;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs an uncaught exception (to the log and to a crash file) and then hands it on to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler hand on to itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            String report = "version:" + AppUtils.getVersionName(context) + "(" + AppUtils.getVersionCode(context) + ")"
                    + " model:" + Build.MODEL + " sdk:" + Build.VERSION.SDK_INT
                    + " thread:" + thread.getName() + "\n" + writer;
            Lg.e("CrashHandler", report);
            FileUtils.writeCrashLog(report);
        } catch (Throwable ignored) {
            // Logging must never hide the original crash.
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
