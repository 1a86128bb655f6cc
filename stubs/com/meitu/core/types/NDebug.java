// Stand-in for the maker's native imaging SDK: native log bridge, logs to Logcat.
package com.meitu.core.types;

import android.util.Log;

public class NDebug {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
