/*
 * Hosts a HairDyeFineTuneGroup in a GL surface, forwarding mask and dye color updates to it and
 * deciding whether brushing applies.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl;

import android.content.Context;
import android.graphics.Bitmap;

import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;
import com.meitu.library.opengl.widget.UpShowView;

public class HairDyeFineTuneView extends c_2<HairDyeFineTuneGroup> {

	private boolean maskEnabled;

	public HairDyeFineTuneView(Context context, MTGLSurfaceView glSurfaceView, UpShowView pUpShowView, a_2 operationManager) {
		super(context, glSurfaceView, pUpShowView, operationManager);
		m = true;
	}

	@Override
	protected HairDyeFineTuneGroup v() {
		// Passes itself so the group can query N() for blur-area display.
		return new HairDyeFineTuneGroup(c, this);
	}

	@Override
	protected boolean O() {
		// Returns false only when the eraser is active and the mask is disabled; any other mode,
		// or an enabled mask, gives true.
		return maskEnabled || i != AbsBaseScrawlGroup.ScrawlMode.ERASER;
	}

	public void updateHairMask(MTFaceData mtFaceData, Bitmap selectMaskBitmap,
			String colorPair1, String colorPair2, float glHairAlpha) {
		d.setHairMask(mtFaceData, selectMaskBitmap, colorPair1, colorPair2, glHairAlpha);
	}

	public void setMaskEnabled(boolean maskEnabled) {
		this.maskEnabled = maskEnabled;
	}
}
