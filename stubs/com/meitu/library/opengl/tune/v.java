// Stand-in for the maker's GL editing SDK: blend pass of a source and a mask texture (draws nothing).
package com.meitu.library.opengl.tune;

import android.content.Context;

import java.nio.FloatBuffer;

public class v extends TextureTune {

    public v(Context context) {
        super(context, null, null);
    }

    public void a(int fbo, int srcTexture, int maskTexture, float intensity, FloatBuffer vertices, FloatBuffer texCoords) {
    }

    public void a(int srcTexture, int dstTexture, int maskTexture, FloatBuffer vertices, FloatBuffer texCoords) {
    }

    public void a(int srcTexture, int maskTexture, FloatBuffer vertices, FloatBuffer texCoords) {
    }
}
