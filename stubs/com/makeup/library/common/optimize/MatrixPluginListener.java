// Stand-in for the maker's utility library: Matrix plugin listener that logs plugin events.
package com.makeup.library.common.optimize;

import android.content.Context;

import com.makeup.library.common.util.DebugLog;

public class MatrixPluginListener {

    private static final String TAG = "MatrixPluginListener";
    private final Context context;

    public MatrixPluginListener(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onReportIssue(Object issue) {
        DebugLog.d(TAG, "issue in " + context.getPackageName() + ": " + issue);
    }
}
