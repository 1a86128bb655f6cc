// Stand-in for the maker's utility library: logging to Logcat.
package com.makeup.library.common.util;

import android.util.Log;

public class DebugLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void a(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d("DebugLog", msg);
    }

    public static void trace(String tag, String msg) {
        v(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        e(tag, t);
    }

    public static void log(String tag, Throwable t) {
        e(tag, t);
    }

    public static void exception(String tag, Throwable t) {
        e(tag, t);
    }

    public static void logException(String tag, Throwable t) {
        e(tag, t);
    }

    public static void logThrowable(String tag, Throwable t) {
        e(tag, t);
    }

    public static void printException(String tag, Throwable t) {
        e(tag, t);
    }

    public static void printStackTrace(String tag, Throwable t) {
        e(tag, t);
    }

    public static void printThrowable(String tag, Throwable t) {
        e(tag, t);
    }
}
