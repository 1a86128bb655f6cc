// Stand-in for the maker's camera render SDK: framebuffer/texture creation, each framebuffer with a blank texture of the size.
package com.meitu.library.c.c;

import android.opengl.GLES20;

import com.makeup.library.common.util.TextureUtils;

public class c_2 {

    public static void a(int[] framebuffers, int[] textures, int width, int height) {
        GLES20.glGenFramebuffers(framebuffers.length, framebuffers, 0);
        for (int i = 0; i < framebuffers.length; i++) {
            textures[i] = TextureUtils.createTexture(width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
