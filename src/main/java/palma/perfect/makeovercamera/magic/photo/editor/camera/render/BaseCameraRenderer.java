package palma.perfect.makeovercamera.magic.photo.editor.camera.render;

import android.content.Context;

import com.meitu.face.ext.MTFaceData;
import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.c.a.o.c.d_2;
import com.meitu.library.camera.i.i.q;
import com.meitu.library.render.core.egl.EglEngine;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;

/**
 * A renderer of the camera preview. The camera calls it on its GL thread (init, release, frame
 * params); its delegate runs in the render chain only while the renderer is enabled and rendering.
 */
public abstract class BaseCameraRenderer extends RenderNodeBase implements q {

    protected boolean hasEffect;
    private boolean enabled;
    private boolean renderEnabled = true;

    public BaseCameraRenderer(Context context, e_2 cameraInput, EglEngine engine, boolean enabled) {
        this.enabled = enabled;
    }

    public abstract b_3 getRenderDelegate();

    /**
     * A named step of the render chain that runs while this renderer is enabled. Without the maker's GL
     * effect it passes the frame through.
     */
    protected b_3 passThrough(String name) {
        return new b_3() {
            @Override
            public String a() {
                return name;
            }

            @Override
            public String b() {
                return name;
            }

            @Override
            public int a(int srcFbo, int dstFbo, int srcTexture, int dstTexture, int width, int height) {
                return srcTexture;
            }

            @Override
            public boolean isEnabled() {
                return isRenderEnabled();
            }
        };
    }

    public void onInitGLResource() {
    }

    public void onReleaseGLResource() {
    }

    public void updateFaceData(MTFaceData data) {
    }

    public boolean requiresFaceData() {
        return true;
    }

    public void onParamsChanged(d_2 params) {
    }

    public void setRenderEnabled(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
    }

    public boolean isRenderEnabled() {
        return enabled && renderEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void n() {
        onInitGLResource();
    }

    @Override
    public void l() {
        onReleaseGLResource();
    }

    @Override
    public void a(d_2 frame) {
        onParamsChanged(frame);
    }
}
