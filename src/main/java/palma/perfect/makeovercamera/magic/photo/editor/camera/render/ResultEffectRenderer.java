/*
 * Applies one optional filter to camera frames, and is built only through its nested builder.
 * setFilter parses the filter's plist config from the app's assets and loads its filter data into
 * filterRender unless the first entry enables online filtering. The inherited hasEffect flag
 * records whether a filter is selected. Frames enter through ResultEffectDelegate, which passes
 * the source texture through when no filter is active and renders it otherwise. Face updates are
 * converted and forwarded to the filter renderer, and GL release frees it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.render;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meitu.core.parse.MteDict;
import com.meitu.core.parse.MtePlistParser;
import com.meitu.core.types.FaceData;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.render.core.egl.EglEngine;
import com.meitu.library.c.a.o.c.d_2;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;
import com.meitu.render.b_2;

import palma.perfect.makeovercamera.magic.photo.editor.common.FaceDataConverter;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

public class ResultEffectRenderer extends BaseCameraRenderer {
    /**
     * Created once; getRenderDelegate returns this same instance every time.
     */
    private final ResultEffectDelegate resultDelegate = new ResultEffectDelegate();
    @Nullable
    private b_2 filterRender = new b_2();

    /**
     * Only the builder creates instances, so every field comes from it, including enabled, which
     * defaults to false.
     */
    private ResultEffectRenderer(@NonNull ResultEffectRendererBuilder builder) {
        super(builder.context, builder.cameraInput, builder.listener, builder.enabled);
    }

    @Override
    public b_3 getRenderDelegate() {
        return resultDelegate;
    }

    public void setFilter(FilterBean filterBean) {
        if (filterRender != null) {
            // Set before validation; a null bean or empty config path resets it to false, so
            // frames pass through even if filterRender still holds earlier filter data.
            hasEffect = true;
            if (filterBean == null || TextUtils.isEmpty(filterBean.getConfigPath())) {
                hasEffect = false;
                return;
            }
            MteDict dict = new MtePlistParser().parse(filterBean.getConfigPath(), BaseApplication.b().getResources().getAssets());
            // When parsing yields null or the first entry enables online filtering, no new data is
            // loaded but hasEffect stays true, so frames still render with whatever data
            // filterRender already holds.
            if (dict != null && !((MteDict) dict.objectForIndex(0)).booleanValueForKey("EnableFilterOnline")) {
                FilterData filterData = FilterDataHelper.parserFilterData(filterBean.getFilterId(), filterBean.getConfigPath(), filterBean.getFilterPath(), 0);
                filterRender.setFilterData(filterData);
            }
        }
    }

    /**
     * Nothing to set up here; filterRender is created with the object.
     */
    @Override
    public void onInitGLResource() {
    }

    @Override
    public void updateFaceData(MTFaceData data) {
        super.updateFaceData(data);
        // The conversion runs even when there is no filter renderer to receive it.
        FaceData faceData = FaceDataConverter.toFaceData(data);
        if (filterRender != null) {
            filterRender.setFaceData(faceData);
        }
    }

    @Override
    public boolean requiresFaceData() {
        return false;
    }

    @Override
    public void onParamsChanged(d_2 params) {

    }

    @Override
    public void onReleaseGLResource() {
        // Base resources are released first, then the filter's GL resources.
        super.onReleaseGLResource();
        if (filterRender != null) {
            filterRender.glRelease();
        }
    }


    public class ResultEffectDelegate implements b_3 {

        @Override
        public boolean isEnabled() {
            return isRenderEnabled();
        }

        @Override
        public int a(int srcFbo, int dstFbo, int srcTexture,
                     int dstTexture, int width, int height) {
            // With no filter selected, the source texture is returned as is and no drawing
            // happens.
            if (filterRender == null || !hasEffect) {
                return srcTexture;
            }
            return filterRender.renderToTexture(srcFbo, srcTexture, dstFbo, dstTexture,
                    width, height);
        }

        @Override
        public String a() {
            return "MTResultEffectRender";
        }

        @Override
        public String b() {
            return "MTResultEffectRender";
        }

        @Override
        public String toString() {
            return "MTResultEffectRender";
        }
    }

    /**
     * Collects the base-class constructor arguments; enabled stays false unless setEnabled is
     * called before build.
     */
    public static class ResultEffectRendererBuilder {
        private Context context;
        private e_2 cameraInput;
        private EglEngine listener;
        private boolean enabled = false;

        public ResultEffectRendererBuilder(Context context, e_2 cameraInput, EglEngine listener) {
            this.context = context;
            this.cameraInput = cameraInput;
            this.listener = listener;
        }

        public ResultEffectRendererBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ResultEffectRenderer build() {
            return new ResultEffectRenderer(this);
        }
    }
}
