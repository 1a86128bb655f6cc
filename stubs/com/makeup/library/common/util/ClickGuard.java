// Stand-in for the maker's utility library: double-click guard and process checks.
package com.makeup.library.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

public class ClickGuard {

    private static final long DEFAULT_INTERVAL = 500L;
    private static long sLastClick;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // A last click later than now is from a clock that started again (a new test's), not a fast click.
        if (sLastClick != 0 && now >= sLastClick && now - sLastClick < intervalMs) {
            return true;
        }
        sLastClick = now;
        return false;
    }

    public static boolean isMainProcess(Context context) {
        String name = processName(context);
        return name == null || name.equals(context.getPackageName());
    }

    /** True in MakeupLoadResActivity's own process (":loadres" in the manifest). */
    public static boolean shouldSkipInit(Context context) {
        String name = processName(context);
        return name != null && name.equals(context.getPackageName() + ":loadres");
    }

    private static String processName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
