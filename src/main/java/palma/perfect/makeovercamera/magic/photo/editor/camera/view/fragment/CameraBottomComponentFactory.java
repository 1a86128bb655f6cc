/*
 * Configures the camera's bottom component: for PlainContainerConfig it maps the component to the
 * camera_bottom_layout view with a false flag, and each createFragment call returns a new
 * CameraBottomComponent.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 *  组件工厂
 */
public final class CameraBottomComponentFactory extends AbsFragmentConfig<CameraBottomComponent> {
    
    public CameraBottomComponentFactory() {
        componentConfigs.put(palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers.PlainContainerConfig.class, new ComponentConfig(R.id.camera_bottom_layout, false));
    }
    
    @Override
    public final CameraBottomComponent createFragment() {
        return new CameraBottomComponent();
    }
}
