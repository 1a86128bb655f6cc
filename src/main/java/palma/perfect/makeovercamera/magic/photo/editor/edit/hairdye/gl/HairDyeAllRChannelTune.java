package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl;

import android.content.Context;

import com.meitu.library.opengl.tune.TextureTune;

/**
 * 将 R 通道的数据赋给 g b a 通道
 */

public class HairDyeAllRChannelTune extends TextureTune {

	public HairDyeAllRChannelTune(Context context) {
		super(context, "texture_v", "all_r_channel_f");
	}
}
