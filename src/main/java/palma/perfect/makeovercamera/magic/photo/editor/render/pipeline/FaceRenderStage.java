/*
 * Binds a BeautyRendererProxy to BaseRTEffectSurface: the bitmap and face data go to the
 * superclass constructor, and getRenderNode returns the proxy stored after that call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.render.pipeline;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;

public class FaceRenderStage extends palma.perfect.makeovercamera.magic.photo.editor.gl.effect.BaseRTEffectSurface {

    private BeautyRendererProxy renderNode;

    @Override
    protected BeautyRendererProxy getRenderNode() {
        return this.renderNode;
    }

    public FaceRenderStage(NativeBitmap nativeBitmap, BeautyRendererProxy renderNode2, FaceData faceData) {
        super(nativeBitmap, faceData);
        this.renderNode = renderNode2;
    }
}
