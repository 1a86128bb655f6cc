// Stand-in for Tencent Mars xlog's Log (a = setLogImp): keeps the installed log implementation.
package com.tencent.mars.xlog;

public class Log {
    private static Xlog logImp;

    public static void a(Xlog imp) {
        logImp = imp;
    }
}
