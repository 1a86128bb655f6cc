// Stand-in for the maker's utility library: debug-only notices.
package com.makeup.library.common.util;

import com.meitu.library.application.BaseApplication;

public class DebugTips {

    public static void show(String msg) {
        DebugLog.d("DebugTips", msg);
        if (DebugConfig.isDebug()) {
            ToastUtils.show(BaseApplication.a(), msg);
        }
    }
}
