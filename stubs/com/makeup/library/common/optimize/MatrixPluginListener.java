// Stand-in for the maker's utility library: the listener handed to the Matrix builder.
package com.makeup.library.common.optimize;

import android.content.Context;

public class MatrixPluginListener {

    protected final Context context;

    public MatrixPluginListener(Context context) {
        this.context = context.getApplicationContext();
    }
}
