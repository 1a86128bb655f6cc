package palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.controller;

import android.app.Activity;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.tune.BaseTuneGroup;

/**
 * Shows a whole-image effect on the edit view: the photo the view held at initialize is the
 * original, the bitmap given to updateBitmap the effect.
 */
public class SampleGLTool {

    private final MTGLSurfaceView mSurfaceView;
    private NativeBitmap mOriginal;
    private NativeBitmap mEffect;

    public SampleGLTool(Activity activity, MTGLSurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    public void initialize() {
        mOriginal = mSurfaceView.getImage();
    }

    /** isOriginal: the bitmap replaces the original instead of the effect. */
    public void updateBitmap(NativeBitmap bitmap, boolean isOriginal) {
        if (isOriginal) {
            mOriginal = bitmap;
        } else {
            mEffect = bitmap;
        }
        mSurfaceView.setImage(bitmap);
    }

    public void requestRender() {
        mSurfaceView.requestRender();
    }

    public void showOriginalImage() {
        if (mOriginal != null) {
            mSurfaceView.setImage(mOriginal);
            requestRender();
        }
    }

    public void showEffectImage() {
        if (mEffect != null) {
            mSurfaceView.setImage(mEffect);
            requestRender();
        }
    }

    public void setShowMode(BaseTuneGroup.ShowMode mode) {
        if (mode == BaseTuneGroup.ShowMode.SHOW_ORI) {
            showOriginalImage();
        } else {
            showEffectImage();
        }
    }

    /** A copy of the effect, or of the original when no effect was given. */
    public NativeBitmap getResultBitmap() {
        NativeBitmap shown = mEffect != null ? mEffect : mOriginal;
        return shown == null || shown.isRecycled() ? null : shown.copy();
    }
}
