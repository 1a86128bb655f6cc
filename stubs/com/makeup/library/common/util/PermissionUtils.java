// Stand-in for the maker's utility library: permission check.
package com.makeup.library.common.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static int checkSelfPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission);
    }
}
