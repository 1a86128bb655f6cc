// Stand-in for the maker's utility library: app version code from the package manager.
package com.meitu.library.util.app;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

public class AppInfo {

    public static int getVersion() {
        Context context = BaseApplication.a();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
