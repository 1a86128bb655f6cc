// Stand-in for the maker's utility library: timing log.
package com.makeup.library.common.util;

import android.os.SystemClock;

public class PerfTimer {

    public static long start(String label) {
        return SystemClock.elapsedRealtime();
    }

    public static String label(String name) {
        return "perf_" + name;
    }

    public static void stop(long start, String label) {
        DebugLog.d("PerfTimer", label + " cost " + (SystemClock.elapsedRealtime() - start) + "ms");
    }
}
