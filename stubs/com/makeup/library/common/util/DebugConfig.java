// Stand-in for the maker's utility library: debug build flag.
package com.makeup.library.common.util;

import android.content.pm.ApplicationInfo;

import com.meitu.library.application.BaseApplication;

public class DebugConfig {

    public static boolean isDebug() {
        return BaseApplication.a() != null
                && (BaseApplication.a().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
