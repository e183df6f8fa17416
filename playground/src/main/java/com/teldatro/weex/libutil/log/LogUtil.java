/*
 * Every logging method funnels into one write step. It prints to logcat only after init has turned
 * debug on, and it appends a timestamped line to a shared in-memory buffer when the entry passes
 * the record level. Both write and getRecord take the class lock around that buffer, and the
 * buffer drops its oldest half once it grows past the size cap.
 */
package com.teldatro.weex.libutil.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Library log: prints to logcat while debuggable and keeps an in-memory record of the entries at
 * or above the record level (levels: 1 verbose, 2 debug, 3 info, 4 warn, 5 error, 7 assert,
 * 8 js log only, 0 all, 99 none).
 */
public class LogUtil {
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    private static final int JS_LOG = 8;
    /**
     * Cap in characters, 204800. Above it, write drops the first half before appending.
     */
    private static final int MAX_RECORD = 200 * 1024;

    private static String sAppName = "FundPlayground";
    private static boolean sDebug;
    /**
     * The default WARN keeps only warn and error entries. Level 0 keeps everything, and 99 keeps
     * nothing.
     */
    private static int sRecordLevel = WARN;
    private static final StringBuilder sRecord = new StringBuilder();

    public static void init(String appName, boolean debug) {
        // A null name keeps the current tag prefix. Logcat output stays off until debug is passed
        // as true.
        if (appName != null) {
            sAppName = appName;
        }
        sDebug = debug;
    }

    public static void setRecordLevel(int level) {
        sRecordLevel = level;
    }

    /**
     * Uses the same lock as the append in write, so the snapshot never sees a half-written or
     * half-trimmed entry.
     */
    public static synchronized CharSequence getRecord() {
        return sRecord.toString();
    }

    public static void log(Object msg) {
        write(DEBUG, null, msg);
    }

    public static void log(String tag, Object msg) {
        write(DEBUG, tag, msg);
    }

    public static void print(Object msg) {
        write(DEBUG, null, msg);
    }

    public static void print(String tag, Object msg) {
        write(DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        write(DEBUG, null, msg);
    }

    public static void debug(String tag, Object msg) {
        write(DEBUG, tag, msg);
    }

    public static void d(Object msg) {
        write(DEBUG, null, msg);
    }

    public static void d(String tag, Object msg) {
        write(DEBUG, tag, msg);
    }

    public static void logValue(String tag, Object value) {
        write(DEBUG, tag, value);
    }

    public static void logMessage(String tag, String msg) {
        write(DEBUG, tag, msg);
    }

    public static void info(String tag, Object msg) {
        write(INFO, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(INFO, tag, msg);
    }

    public static void writeLog(String tag, String msg) {
        write(INFO, tag, msg);
    }

    public static void warn(Object msg) {
        write(WARN, null, msg);
    }

    public static void error(Object msg) {
        write(ERROR, null, msg);
    }

    private static void write(int level, String tag, Object msg) {
        // Without a tag the app name alone is used; with tag "net" the result is
        // "FundPlayground-net". A null msg is written as "null".
        String realTag = tag == null ? sAppName : sAppName + "-" + tag;
        String text = String.valueOf(msg);
        if (sDebug) {
            // DEBUG, INFO and WARN keep their matching priority, and every other level is printed
            // as Log.ERROR.
            Log.println(level == DEBUG ? Log.DEBUG : level == INFO ? Log.INFO : level == WARN ? Log.WARN : Log.ERROR, realTag, text);
        }
        // With record level 8, only level-8 entries are kept. Otherwise a level is kept when it is
        // at or above the record level, so at 4 a level-5 entry is kept and a level-3 entry is
        // not.
        boolean record = sRecordLevel == JS_LOG ? level == JS_LOG : level >= sRecordLevel;
        if (record) {
            synchronized (LogUtil.class) {
                // Example: with 204801 characters stored, the first 102400 are deleted before the
                // new line goes on the end.
                if (sRecord.length() > MAX_RECORD) {
                    sRecord.delete(0, sRecord.length() / 2);
                }
                // A formatter is made for each entry, so no SimpleDateFormat is shared between
                // threads. Each entry reads "MM-dd HH:mm:ss.SSS tag: text" and ends with a
                // newline.
                sRecord.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                        .append(' ').append(realTag).append(": ").append(text).append('\n');
            }
        }
    }
}
