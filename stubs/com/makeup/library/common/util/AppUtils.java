// Stand-in for the maker's utility library: app package name.
package com.makeup.library.common.util;

import com.meitu.library.application.BaseApplication;

public class AppUtils {

    public static String getPackageName() {
        return BaseApplication.a().getPackageName();
    }
}
