/*
 * Renders the hair dye preview. Each frame, the input texture is drawn into slot 0 and a
 * CameraController recolors it using the mask in slot 2 and the face data it reads back from this
 * class. The blend tune then mixes the input with that result through the mask at the current
 * intensity. The recolor step runs only while needsUpdate is set (initially, and after color
 * changes or resets), so later frames reuse the result kept in A[1]. Setters wrap their changes in
 * runnables passed to a or b.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.makeup.library.common.util.TextureUtils;
import com.makeup.library.common.util.DebugLog;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.tune.e_2;
import com.meitu.library.opengl.tune.v;

import java.nio.FloatBuffer;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model.HairRenderEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupParam;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;
import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;

public class HairDyeGLTune extends e_2 implements MakeupDataSource {

	private static final String TAG = "HairDyeGLTune";
	private int maskTexture = GLES20.GL_NONE;
	private v blendTune;
	private HairDyeAllChannelTune allChannelTune;
	private MTFaceData faceData;
	/**
	 * HairDyeView passes its int values divided by 100, so 50 gives this default of 0.5.
	 */
	private float intensity = 0.5f;
	/**
	 * Starts true so the first frame computes the recolor; it is cleared after each updateMask.
	 */
	private volatile boolean needsUpdate = true;
	private int maskWidth;
	private int maskHeight;

	private CameraController maskRenderer;

	protected HairDyeGLTune(Context context) {
		super(context, 3);
		maskRenderer = new CameraController(context);
		maskRenderer.setDataSource(this);
		maskRenderer.setHairAlpha(1.0f);
		blendTune = new v(a);
		allChannelTune = new HairDyeAllChannelTune(context);
		a(blendTune);
		a(allChannelTune);
	}

	private void updateMask() {
		drawInput();
		maskRenderer.setMaskTexture(A[2], maskWidth, maskHeight);
		int maskTexture = maskRenderer.render(z[0], z[1], A[0], A[1],
				j_2, k_2);
		// Either way, A[1] ends up holding the result. If it was A[1], both swaps run and cancel
		// out; if it was A[0], only the second swap runs and moves it into A[1].
		if (maskTexture == A[1]) {
			swapBuffers();
		}
		if (maskTexture != A[1]) {
			swapBuffers();
		}
	}

	private void drawInput() {
		c(0);
		G.a(F, x_2, y, true);
	}

	private void swapBuffers() {
		int tmp = z[0];
		z[0] = z[1];
		z[1] = tmp;

		tmp = A[0];

		A[0] = A[1];
		A[1] = tmp;
	}

	protected void resetRenderer() {
		a(() -> {
			// The renderer is touched only once a mask exists, but the next frame recomputes in
			// both cases.
			if (maskTexture != 0) {
				maskRenderer.reset();
			}
			needsUpdate = true;
		});
	}

	protected void setHairMask(MTFaceData faceData, Bitmap maskBitmap) {
		this.faceData = faceData;
		if (maskBitmap != null && !maskBitmap.isRecycled()) {
			DebugLog.d(TAG, "setHairMaskBitmap...");
			b(() -> loadMaskBitmap(maskBitmap));
		} else {
			DebugLog.d(TAG, "setHairMaskBitmap error...");
		}
	}

	@Override
	protected void k() {
		super.k();
		maskRenderer.init();
		// The mask texture is deleted and zeroed on init, so a mask has to be loaded again before
		// any dye shows.
		if (maskTexture != 0) {
			GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
			maskTexture = 0;
		}
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,
				GLES20.GL_ONE, GLES20.GL_ZERO);
	}

	@Override
	protected void m() {
		super.m();
		maskRenderer.release();
	}

	protected void setIntensity(float intensity) {
		a(() -> this.intensity = intensity);
	}

	private void loadMaskBitmap(Bitmap maskBitmap) {
		maskWidth = maskBitmap.getWidth();
		maskHeight = maskBitmap.getHeight();
		if (maskTexture != 0) {
			GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
		}
		maskTexture = TextureUtils.loadTexture(maskBitmap, false);
		// Redraws the new mask through the all-channel shader into slot 2, which updateMask hands
		// to the renderer as A[2].
		c(2);
		allChannelTune.a(maskTexture, x_2, y, true);
	}

	protected void setDyeColors(String colorPair1, String colorPair2) {
		a(() -> {
			if (maskTexture != 0) {
				maskRenderer.setColors(colorPair1, colorPair2);
			}
			needsUpdate = true;
		});
	}

	@Override
	public void a(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
		super.a(texture, vertexBuffer, textureBuffer);
		q();
		if (needsUpdate) {
			updateMask();
			needsUpdate = false;
		}
		c(0);
		// Mixes the untouched input F with the recolored A[1] through the mask at the current
		// intensity.
		blendTune.a(F, A[1], maskTexture, intensity, x_2, y);
		B();
		// A HairRenderEvent is posted after every frame drawn while a mask is loaded.
		if (maskTexture != 0) {
			EventBus.getDefault().post(new HairRenderEvent());
		}
	}

	@Override
	public MTFaceData getFaceData() {
		return faceData;
	}

	@Override
	public int getMakeupValue(int fuMakeupType) {
		return 0;
	}

	@Override
	public int getMakeupMode() {
		return 0;
	}

	@Override
	public HashMap<Integer, MakeupParam> getMakeupParams(int type) {
		return null;
	}

}
