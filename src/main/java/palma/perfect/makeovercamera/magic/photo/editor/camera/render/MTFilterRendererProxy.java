/*
 * Puts the preview's live filter into the camera render chain as MTFilterRender. applyFilter
 * decides whether the filter is active, loads its parsed data into filterRender and sets its
 * strength. The delegate then either renders through filterRender or returns the source texture
 * untouched. GL resources are freed when the camera releases them, through the base class's l.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.render;

import android.content.Context;

import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.render.core.egl.EglEngine;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;
import com.meitu.parse.FilterDataHelper;
import com.meitu.render.b_2;

/**
 * The live filter of the preview: the filter's data and its strength (0 to 100) go to the filter
 * renderer; filter id 0 is no filter.
 */
public class MTFilterRendererProxy extends BaseCameraRenderer {

    public enum RotationModeEnum {FIXED}

    /**
     * False after filter id 0: the delegate then returns the source texture without drawing.
     */
    public boolean active;
    private final b_2 filterRender = new b_2();

    private final b_3 delegate = new b_3() {
        @Override
        public String a() {
            return "MTFilterRender";
        }

        @Override
        public String b() {
            return "MTFilterRender";
        }

        @Override
        public int a(int srcFbo, int dstFbo, int srcTexture, int dstTexture, int width, int height) {
            if (!active) {
                return srcTexture;
            }
            // renderToTexture takes the buffers in a different order (source buffer, source
            // texture, target buffer, target texture) from this method's parameters.
            return filterRender.renderToTexture(srcFbo, srcTexture, dstFbo, dstTexture, width, height);
        }

        @Override
        public boolean isEnabled() {
            return isRenderEnabled();
        }
    };

    private MTFilterRendererProxy(Builder builder) {
        // Always constructed enabled; setEnabled or setRenderEnabled can switch the step off
        // later.
        super(builder.context, builder.cameraInput, builder.engine, true);
    }

    @Override
    public b_3 getRenderDelegate() {
        return delegate;
    }

    public void applyFilter(int filterId, int type, String configPath, String filterPath, int alpha) {
        // For filter id 0, the previous filter data stays in filterRender but is not used. The
        // alpha is still applied below.
        active = filterId != 0;
        if (active) {
            filterRender.setFilterData(FilterDataHelper.parserFilterData(filterId, configPath, filterPath, type));
        }
        setAlpha(alpha);
    }

    public void setAlpha(int alpha) {
        // Float division maps the 0–100 scale onto a fraction: 75 becomes 0.75f, where int
        // division would have given 0.
        filterRender.b(alpha / 100f);
    }

    @Override
    public void onReleaseGLResource() {
        // Called from the base class's l when the camera releases GL resources.
        filterRender.glRelease();
    }

    public static class Builder {
        private final Context context;
        private final e_2 cameraInput;
        private final EglEngine engine;

        public Builder(Context context, e_2 cameraInput, EglEngine engine) {
            this.context = context;
            this.cameraInput = cameraInput;
            this.engine = engine;
        }

        /**
         * Both rotation setters return the builder without storing anything, so chained calls
         * still work.
         */
        public Builder setRotationEnabled(boolean enabled) {
            return this;
        }

        public Builder setRotationMode(RotationModeEnum mode) {
            return this;
        }

        public MTFilterRendererProxy build() {
            return new MTFilterRendererProxy(this);
        }
    }
}
