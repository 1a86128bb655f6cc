// Stand-in for the maker's SDK application base: holds the running Application for static access.
package com.meitu.library.application;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static Application sApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sApplication = this;
    }

    public static Application a() {
        return sApplication;
    }

    public static Application b() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
