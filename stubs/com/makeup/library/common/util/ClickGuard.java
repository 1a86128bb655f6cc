// Stand-in for the maker's utility library: double-click guard and process checks.
package com.makeup.library.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.meitu.library.application.BaseApplication;

public class ClickGuard {

    private static final long DEFAULT_INTERVAL = 500L;
    private static long sLastClick;
    private static Object sLastApp;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // A last click of another Application instance, or one later than now, is no fast click.
        if (sLastClick != 0 && sLastApp == BaseApplication.a() && now >= sLastClick && now - sLastClick < intervalMs) {
            return true;
        }
        sLastClick = now;
        sLastApp = BaseApplication.a();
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
