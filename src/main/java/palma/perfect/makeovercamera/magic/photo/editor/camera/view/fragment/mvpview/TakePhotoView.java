/*
 * Camera view that also exposes its BeautyRendererProxy through getRTEffectRender.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview;

import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;

public interface TakePhotoView extends CameraView {

    /**
     * @return 当前的美颜渲染器
     */
    BeautyRendererProxy getRTEffectRender();


}
