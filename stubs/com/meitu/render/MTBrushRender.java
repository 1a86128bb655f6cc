// Stand-in for the maker's native imaging SDK: GL brush renderer (matte, glow), passes the texture through.
package com.meitu.render;

import com.meitu.core.MTFilterGLRender;

public class MTBrushRender extends MTFilterGLRender {

    public enum BrushType { Brush_Matte, Brush_Glow }

    private BrushType mType;

    public void a(BrushType type, String filterPath, String configPath) {
        mType = type;
    }
}
