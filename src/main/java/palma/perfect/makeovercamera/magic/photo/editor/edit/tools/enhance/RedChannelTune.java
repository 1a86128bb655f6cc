/*
 * Wraps TextureTune with the texture_v and r_channel_f shader pair, and draw passes vertices,
 * texture coordinates and the border flag to drawTexture with 0 as its first argument.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance;

import android.content.Context;

import com.meitu.library.opengl.tune.TextureTune;

import java.nio.FloatBuffer;

/**
 * Draws a texture with the r_channel_f fragment shader.
 */
public class RedChannelTune extends TextureTune {

    public RedChannelTune(Context ctx) {
        super(ctx, "texture_v", "r_channel_f");
    }

    public void draw(FloatBuffer displayVertices, FloatBuffer displayTextCoor, boolean addBorder) {
        super.drawTexture(0, displayVertices, displayTextCoor, addBorder);
    }
}
