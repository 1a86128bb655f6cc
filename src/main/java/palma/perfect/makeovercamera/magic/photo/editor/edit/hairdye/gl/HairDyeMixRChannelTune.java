/*
 * Pairs texture_v with the mix_r_channel_f fragment shader, which is drawn with alpha blending
 * over the fine-tune result.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl;

import android.content.Context;

import com.meitu.library.opengl.tune.TextureTune;

public class HairDyeMixRChannelTune extends TextureTune {

	public HairDyeMixRChannelTune(Context context) {
		super(context, "texture_v", "mix_r_channel_f");
	}
}
