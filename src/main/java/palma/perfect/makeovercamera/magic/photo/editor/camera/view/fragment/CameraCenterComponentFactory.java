/*
 * Configures the camera's center component: for PlainContainerConfig it maps the component to the
 * camera_center_layout view with a false flag, and each createFragment call returns a new
 * CameraCenterComponent.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 *  组件工厂
 */
public final class CameraCenterComponentFactory extends AbsFragmentConfig<CameraCenterComponent> {
    
    public CameraCenterComponentFactory() {
        componentConfigs.put(palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers.PlainContainerConfig.class, new ComponentConfig(R.id.camera_center_layout, false));
    }
    
    @Override
    public final CameraCenterComponent createFragment() {
        return new CameraCenterComponent();
    }
}
