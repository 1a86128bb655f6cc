// Stand-in for Tencent Matrix's MatrixLog (obfuscated name util.b_2): info messages to Logcat.
package com.tencent.matrix.util;

import android.util.Log;

public class b_2 {
    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
