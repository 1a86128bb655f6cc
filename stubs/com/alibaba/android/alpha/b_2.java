// Stand-in for Alibaba alpha's AlphaLog (obfuscated name b_2): writes errors to Logcat.
package com.alibaba.android.alpha;

import android.util.Log;

public class b_2 {
    public static void a(Throwable error) {
        Log.e("Alpha", "task error", error);
    }
}
