// Stand-in for the maker's GL editing SDK: one shader pass drawing a texture (no GL here, so it draws nothing).
package com.meitu.library.opengl.tune;

import android.content.Context;

import java.nio.FloatBuffer;

public class TextureTune {

    protected final Context mContext;

    public TextureTune(Context context, String vertexShader, String fragmentShader) {
        mContext = context;
    }

    public void a(int texture, FloatBuffer vertices, FloatBuffer texCoords, boolean flip) {
        drawTexture(texture, vertices, texCoords, flip);
    }

    public void drawTexture(int texture, FloatBuffer vertices, FloatBuffer texCoords, boolean flip) {
    }
}
