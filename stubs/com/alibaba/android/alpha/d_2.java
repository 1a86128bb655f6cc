// Stand-in for Alibaba alpha's AlphaUtils (obfuscated name d_2): tells whether this is the app's main process.
package com.alibaba.android.alpha;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class d_2 {
    public static boolean c(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
