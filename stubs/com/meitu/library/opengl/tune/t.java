// Stand-in for the maker's GL editing SDK: mix-channel tune group.
package com.meitu.library.opengl.tune;

import android.content.Context;

public class t extends BaseTuneGroup {

    public t(Context context) {
        super(context, 2);
    }

    public void M() {
    }
}
