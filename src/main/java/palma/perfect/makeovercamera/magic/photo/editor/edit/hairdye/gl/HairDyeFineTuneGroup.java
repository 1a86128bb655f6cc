/*
 * Renders the hair dye brush (fine-tune) layer. A loaded mask bitmap becomes a texture and is
 * copied through the all-channel shader into slot 2. A CameraController then recolors the input
 * using that mask, plus colors and face data it reads back through this class as its data source.
 * The recolored result is kept in A[1], where N() and the mix-R pass combine it with the mask.
 * Slots 0 and 1 of z and A form a ping-pong pair that is always swapped together.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.makeup.library.common.util.TextureUtils;
import com.makeup.library.common.util.DebugLog;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.tune.BaseTuneGroup;
import com.meitu.library.opengl.tune.c0;
import com.meitu.library.opengl.utils.d_2;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupParam;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;
import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;

public class HairDyeFineTuneGroup extends c0 implements MakeupDataSource {

	private static final int FIRST_COUNT = 4;
	private static final int SECOND_COUNT = 4;
	private static final int THIRD_COUNT = 5;
	private static final String TAG = "HairDyeFineTuneGroup";
	private c_2 hostView;
	/**
	 * GL_NONE (0) means no mask is loaded yet; applyAllChannelTune and a() test it before drawing.
	 */
	private int maskTexture = GLES20.GL_NONE;
	private HairDyeAllChannelTune allChannelTune;
	private HairDyeMixRChannelTune mixRChannelTune;
	private HairDyeAllRChannelTune allRChannelTune;
	private MTFaceData faceData;
	/**
	 * Mask bitmap size, recorded on load and passed to the renderer along with the slot 2 texture.
	 */
	private int maskWidth;
	private int maskHeight;

	private CameraController maskRenderer;

	protected HairDyeFineTuneGroup(Context context, c_2 hostView) {
		super(context, FIRST_COUNT, THIRD_COUNT, SECOND_COUNT);
		maskRenderer = new CameraController(context);
		// The renderer reads face data back through this class's MakeupDataSource methods.
		maskRenderer.setDataSource(this);
		this.hostView = hostView;
		allChannelTune = new HairDyeAllChannelTune(context);
		mixRChannelTune = new HairDyeMixRChannelTune(context);
		allRChannelTune = new HairDyeAllRChannelTune(context);
		a(allChannelTune);
		a(mixRChannelTune);
		a(allRChannelTune);
	}

	@Override
	protected void D() {
		a(new int[]{});
		applyAllChannelTune();
	}

	/**
	 * Draws the mask into slot 2 and then runs the dye pass; nothing happens while no mask is
	 * loaded.
	 */
	private void applyAllChannelTune() {
		if (maskTexture != GLES20.GL_NONE) {
			c(2);
			allChannelTune.a(maskTexture, x_2, y, true);
			drawMixRChannel();
		}
	}

	private void drawMixRChannel() {
		int resultTexture = renderHairMask(F);
		// When render returns the other ping-pong texture, the swap moves it into A[1], which N()
		// reads afterwards.
		if (resultTexture != A[1]) {
			swapBuffers();
		}
		// Colors mix by source alpha, while the written alpha is taken from the source alone.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,
				GLES20.GL_ONE, GLES20.GL_ZERO);
		c(4);
		mixRChannelTune.a(maskTexture, x_2, y, true);
		f(4);
	}

	/**
	 * Swaps slots 0 and 1 of z and A together, so entries at the same index stay paired.
	 */
	private void swapBuffers() {
		int pExchangeTexture = z[0];

		z[0] = z[1];
		z[1] = pExchangeTexture;

		pExchangeTexture = A[0];

		A[0] = A[1];
		A[1] = pExchangeTexture;
	}

	private int renderHairMask(int texture) {
		drawToFbo(texture);
		// The mask drawn after c(2) in applyAllChannelTune is read back here as A[2].
		maskRenderer.setMaskTexture(A[2], maskWidth, maskHeight);
		return maskRenderer.render(z[0], z[1], A[0], A[1], j_2, k_2);
	}

	private void drawToFbo(int texture) {
		c(0);
		G.a(texture, x_2, y, true);
		A();
	}

	@Override
	public void N() {
		a(() -> {
			c(0);
			q0.a(F, A[1], maskTexture, x_2, y);
		});
	}

	protected void setHairMask(MTFaceData faceData, Bitmap maskBitmap,
			String colorPair1, String colorPair2, float glHairAlpha) {
		this.faceData = faceData;
		// A null or recycled bitmap is rejected with only a log, but the face data has already
		// been replaced.
		if (maskBitmap != null && !maskBitmap.isRecycled()) {
			// Alpha is set at once, while the colors and the texture upload run together inside
			// the runnable handed to b.
			maskRenderer.setHairAlpha(glHairAlpha);
			DebugLog.d(TAG, "setHairMaskBitmap...");
			b(() -> {
				maskRenderer.setColors(colorPair1, colorPair2);
				loadMaskBitmap(maskBitmap);
			});
		} else {
			DebugLog.d(TAG, "setHairMaskBitmap error...");
		}
	}

	@Override
	protected void k() {
		super.k();
		maskRenderer.init();
		d_2.a(maskTexture);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,
				GLES20.GL_ONE, GLES20.GL_ZERO);
	}

	@Override
	protected void m() {
		super.m();
		maskRenderer.release();
	}

	@Override
	protected void y() {
		// In blur-area mode, A[0] is drawn with A[4] when hostView.N() holds, and with the raw
		// mask otherwise.
		if (t_2 == BaseTuneGroup.ShowMode.SHOW_BLUR_AREA) {
			A();
			if (hostView.N()) {
				R.a(A[0], A[4], v, w);
			} else {
				R.a(A[0], maskTexture, v, w);
			}
		} else {
			super.y();
		}
	}

	private void loadMaskBitmap(Bitmap maskBitmap) {
		maskWidth = maskBitmap.getWidth();
		maskHeight = maskBitmap.getHeight();
		// Releases the previous mask texture before the new one is uploaded.
		d_2.a(maskTexture);
		this.maskTexture = TextureUtils.loadTexture(maskBitmap, false);
		// Re-runs the mask copy and dye pass right away with the new mask.
		applyAllChannelTune();
	}

	@Override
	public void a(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
		F = texture;
		v = vertexBuffer;
		w = textureBuffer;
		o();
		// Without a mask, the group takes the P() path instead of q() and F().
		if (maskTexture != 0) {
			q();
			F();
		} else {
			P();
		}
	}


	@Override
	public void a(NativeBitmap nativeBitmap) {
		if (nativeBitmap == null) {
			return;
		}
		int fboIndex = P.getCurrentFboIndex();
		// Reads back only when d accepts the current FBO index.
		if (d(fboIndex)) {
			//将 r 通道赋给 gba 通道
			c(3);
			int texture = A[fboIndex];
			allRChannelTune.a(texture, x_2, y, true);
			// Holds one int per RGBA pixel; for example, 1080 x 1440 gives 1,555,200 ints.
			IntBuffer buffer = IntBuffer.allocate(j_2 * k_2);
			GLES20.glReadPixels(0, 0, j_2, k_2, GLES20.GL_RGBA,
					GLES20.GL_UNSIGNED_BYTE, buffer);
			A();
			nativeBitmap.setPixels(buffer.array(), j_2, k_2, 0);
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
