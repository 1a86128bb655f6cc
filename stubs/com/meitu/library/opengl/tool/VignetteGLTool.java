// Stand-in for the maker's GL editing SDK: vignette tool; shows the effect image it is given.
package com.meitu.library.opengl.tool;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.tune.BaseTuneGroup;

public class VignetteGLTool {

    private final MTGLSurfaceView mView;
    private NativeBitmap mOriginal;
    private NativeBitmap mEffect;
    private float mAlpha = 1f;
    private boolean mEffectChanged;

    public VignetteGLTool(Context context, MTGLSurfaceView view) {
        mView = view;
    }

    public void initialize() {
        mOriginal = mView.getImage();
    }

    public void setEffectBitmap(NativeBitmap effect) {
        mEffect = effect;
        mEffectChanged = true;
        showEffect();
    }

    public void setEffectAlpha(float alpha) {
        mAlpha = alpha;
    }

    public void requestRender() {
        mView.requestRender();
    }

    public NativeBitmap getResultBitmap() {
        NativeBitmap shown = mEffect != null ? mEffect : mOriginal;
        return shown == null || shown.isRecycled() ? null : shown.copy();
    }

    public boolean isEffectChanged() {
        return mEffectChanged;
    }

    public void showOriginal() {
        if (mOriginal != null) {
            mView.setImage(mOriginal);
        }
    }

    public void showEffect() {
        if (mEffect != null) {
            mView.setImage(mEffect);
        }
    }

    public void setShowMode(BaseTuneGroup.ShowMode mode) {
        if (mode == BaseTuneGroup.ShowMode.SHOW_ORI) {
            showOriginal();
        } else {
            showEffect();
        }
    }
}
