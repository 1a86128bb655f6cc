// Stand-in for the maker's utility library: debug log, to Logcat.
package com.meitu.library.util.Debug;

import android.util.Log;

public class Debug {

    private static final String TAG = "Debug";

    public static void b(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void b(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void c(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    public static void h(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void j(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
