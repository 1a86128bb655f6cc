// Stand-in for the maker's GL editing SDK: tune group drawing through a fixed number of framebuffers.
package com.meitu.library.opengl.tune;

import android.content.Context;

public class e_2 extends BaseTuneGroup {

    public e_2(Context context, int fboCount) {
        super(context, fboCount);
    }
}
