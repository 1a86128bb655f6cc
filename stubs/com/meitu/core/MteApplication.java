// Stand-in for the maker's native imaging SDK: native core init (nothing to init).
package com.meitu.core;

import android.content.Context;

public class MteApplication {

    private static final MteApplication INSTANCE = new MteApplication();

    public static MteApplication getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
