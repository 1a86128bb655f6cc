/*
 * Pairs the texture_v vertex shader with the all_channel_f fragment shader as a drawable texture
 * tune.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl;

import android.content.Context;

import com.meitu.library.opengl.tune.TextureTune;

public class HairDyeAllChannelTune extends TextureTune {

	public HairDyeAllChannelTune(Context context) {
		super(context, "texture_v", "all_channel_f");
	}
}
