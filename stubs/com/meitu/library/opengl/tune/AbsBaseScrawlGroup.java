// Stand-in for the maker's GL editing SDK: tune group painted by a brush (scrawl) or an eraser.
package com.meitu.library.opengl.tune;

import android.content.Context;

public class AbsBaseScrawlGroup extends BaseTuneGroup {

    public enum ScrawlMode { SCRAWL, SCRAWL_SEVERE, ERASER }

    public AbsBaseScrawlGroup(Context context, int fboCount) {
        super(context, fboCount);
    }
}
