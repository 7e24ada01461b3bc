package com.obdero.ebk.education.base.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logs to logcat and, once init has named a directory, appends the same lines to a log file
 * there. Lines below the init level are dropped.
 */
public class LogUtil {
    private static String logFile;
    private static int level = Log.VERBOSE;

    public static void init(String logDir, int logLevel) {
        level = logLevel;
        if (logDir != null) {
            new File(logDir).mkdirs();
            logFile = new File(logDir, "log.txt").getPath();
        }
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) {
            Log.i(tag, msg);
            write("I", tag, msg);
        }
    }

    private static void write(String type, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
                    + " " + type + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("LogUtil", "write failed", e);
        }
    }
}
