/*
 * A camera render step built through its nested Builder, which collects the context, camera input,
 * EGL engine and an enabled flag and passes them to the base renderer. Each instance makes its
 * render delegate once, from the base class's passThrough helper under the name
 * "MTFocusBlurRender", and returns that same delegate on every request.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.render;

import android.content.Context;

import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.render.core.egl.EglEngine;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;

/**
 * The camera's focus blur step, switched by its setting.
 */
public class MakeupRenderer extends BaseCameraRenderer {

    private final b_3 delegate = passThrough("MTFocusBlurRender");

    private MakeupRenderer(Builder builder) {
        super(builder.context, builder.cameraInput, builder.engine, builder.enabled);
    }

    @Override
    public b_3 getRenderDelegate() {
        return delegate;
    }

    public static class Builder {
        private final Context context;
        private final e_2 cameraInput;
        private final EglEngine engine;
        /**
         * Left unset, the flag stays false, and false is what the base renderer receives.
         */
        private boolean enabled;

        public Builder(Context context, e_2 cameraInput, EglEngine engine) {
            this.context = context;
            this.cameraInput = cameraInput;
            this.engine = engine;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public MakeupRenderer build() {
            return new MakeupRenderer(this);
        }
    }
}
