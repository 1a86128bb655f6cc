/*
 * Supplies the camera components' container: createContainer builds a new CameraContainer on each
 * call, and getContainerId reports camera_ui_fragment as its id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.fragment.container.ContainerFactory;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 *  组件容器工厂
  */
public final class CameraContainerFactory implements ContainerFactory<CameraContainer> {
    
    @Override
    public final CameraContainer createContainer() {
        return new CameraContainer();
    }
    
    @Override
    public final int getContainerId() {
        return R.id.camera_ui_fragment;
    }
}
