/*
 * Builds the camera render input and its four renderers, registers them, and keeps references for
 * later adjustment. setupPipeline must run before the other methods. It creates the filter, beauty
 * and makeup renderers and the BeautyRendererProxy. It gives the camera input their render
 * delegates in the order proxy, makeup, beauty, filter, and adds the first three to the
 * RenderNodeChain. The setters each forward to one renderer and do nothing while it is absent.
 * hasActiveRenderer, applyBeautyState and applyFilterBean dereference the renderers without
 * checks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.render.pipeline;

import android.content.Context;

import com.meitu.library.application.BaseApplication;
import com.meitu.core.MTRtEffectRender;
import com.meitu.library.camera.MTCamera;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;
import com.meitu.library.renderarch.arch.input.camerainput.f;

import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRenderer;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.MTFilterRendererProxy;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.MakeupRenderer;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

public class RenderPipelineController {

    /**
     * Passed to the three builders; the proxy gets the appContext argument of setupPipeline
     * instead.
     */
    private Context context;
    private BeautyRenderer beautyRenderer;
    private MakeupRenderer makeupRenderer;
    private MTFilterRendererProxy filterRenderer;
    private BeautyRendererProxy renderNode;

    public RenderPipelineController(Context context2) {
        this.context = context2;
    }

    public BeautyRendererProxy getRenderNode() { return this.renderNode; }

    /**
     * True when any of the four is on, tested in order with short-circuit. Before setupPipeline
     * the unchecked fields cause a NullPointerException.
     */
    public boolean hasActiveRenderer() {
        return beautyRenderer.isEnabled() ||
               makeupRenderer.isEnabled() ||
               renderNode.isAnyBeautyEnabled() ||
               filterRenderer.active;
    }

    /**
     * When enabling, beauty and makeup follow the stored BeautyConfig flags, read with
     * BaseApplication.a(), instead of turning on outright. When disabling, both go off. The proxy
     * and the filter always follow enabled. Before setupPipeline a NullPointerException is caught
     * and printed, and anything already set before the throw stays set.
     */
    public void applyBeautyState(boolean enabled) {
        try {
            if (enabled) {
                beautyRenderer.setEnabled(BeautyConfig.isDarkCornerEnabled(BaseApplication.a()));
                makeupRenderer.setEnabled(BeautyConfig.isBlurEnabledByDefault(BaseApplication.a()));
            } else {
                beautyRenderer.setEnabled(false);
                makeupRenderer.setEnabled(false);
            }
            renderNode.setEnabled(enabled);
            filterRenderer.setEnabled(enabled);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each renderer is built on cameraInput and registered. Then cameraInput receives the
     * delegates and the chain gets its nodes. cameraInput and the chain are registered last, and
     * cameraInput is returned to the caller.
     */
    public e_2 setupPipeline(Context appContext,
                             MTCamera.e_2 registry,
                             RenderNodeChain pipeline,
                             com.meitu.library.render.core.egl.EglEngine requestBuilder,
                             BeautyRendererProxy.CameraStateProvider callbackHandler) {
        f flags = new f.e_2().a(false).a();
        e_2 cameraInput = new e_2.d_2().a(flags).a(requestBuilder).a();

        filterRenderer = new MTFilterRendererProxy.Builder(context, cameraInput, requestBuilder)
                .setRotationEnabled(true)
                .setRotationMode(MTFilterRendererProxy.RotationModeEnum.FIXED)
                .build();
        registry.a(filterRenderer);

        beautyRenderer = new BeautyRenderer.Builder(context, cameraInput, requestBuilder)
                .setEnabled(BeautyConfig.isDarkCornerEnabled(context))
                .build();
        registry.a(beautyRenderer);

        makeupRenderer = new MakeupRenderer.Builder(context, cameraInput, requestBuilder)
                .setEnabled(BeautyConfig.isBlurEnabledByDefault(context))
                .build();
        registry.a(makeupRenderer);

        renderNode = new BeautyRendererProxy(appContext, cameraInput, callbackHandler);
        registry.a(renderNode);

        // The filter renderer's delegate is given to the camera input here but is not added to the
        // chain below.
        cameraInput.a(new com.meitu.library.c.a.m.b_2.b_3[]{renderNode.getRenderDelegate(),
                makeupRenderer.getRenderDelegate(),
                beautyRenderer.getRenderDelegate(),
                filterRenderer.getRenderDelegate()});

        // Same order as the delegates minus the filter, so the chain's third node is the beauty
        // renderer.
        pipeline.addNodes(renderNode, makeupRenderer, beautyRenderer);

        registry.a(cameraInput);
        registry.a(pipeline);
        return cameraInput;
    }

    /**
     * These setters each forward to one renderer and silently skip it until setupPipeline has
     * created it.
     */
    public void setMakeupEnabled(boolean z) {
        if (makeupRenderer != null) {
            makeupRenderer.setEnabled(z);
        }
    }

    public void setFilterAlpha(int i) {
        if (filterRenderer != null) {
            filterRenderer.setAlpha(i);
        }
    }

    public void setBeautyEnabled(boolean z) {
        if (beautyRenderer != null) {
            beautyRenderer.setEnabled(z);
        }
    }

    /**
     * i fills the slot where applyFilterBean passes the bean's own alpha. filterBean is not
     * null-checked here.
     */
    public void applyFilter(FilterBean filterBean, int i, int i2) {
        if (filterRenderer != null) {
            filterRenderer.applyFilter(filterBean.getFilterId(), 0, filterBean.getConfigPath(), filterBean.getFilterPath(), i);
        }
    }

    public void setNodeLevel(int i) {
        if (renderNode != null) {
            renderNode.setSmoothLevel(i);
        }
    }

    public void setNodeStrength(float f) {
        if (renderNode != null) {
            renderNode.setFaceColorAlpha(f);
        }
    }

    public void setNodeScaleType(boolean z, MTRtEffectRender.MTFilterScaleType scaleType) {
        if (renderNode != null) {
            renderNode.setCameraConfig(z, scaleType);
        }
    }

    public void applyFilterBean(FilterBean filterBean) {
        // A null bean is ignored. filterRenderer is not checked, so this needs setupPipeline to
        // have run.
        if (filterBean != null) {
            filterRenderer.applyFilter(filterBean.getFilterId(), 0, filterBean.getConfigPath(), filterBean.getFilterPath(), filterBean.getAlpha());
        }
    }
}
