// Stand-in for Tencent Mars xlog's Xlog (a = appenderOpen): opens no log file; messages go to Logcat through mars Log.
package com.tencent.mars.xlog;

public class Xlog {
    public static void a(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
    }

    public static void setConsoleLogOpen(boolean isOpen) {
    }
}
