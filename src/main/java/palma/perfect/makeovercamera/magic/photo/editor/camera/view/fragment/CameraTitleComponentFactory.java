/*
 * Configures the camera's title component: for PlainContainerConfig it maps the component to the
 * camera_title_layout view with a false flag, and each createFragment call returns a new
 * CameraTitleComponent.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 *  组件工厂
 */
public final class CameraTitleComponentFactory extends AbsFragmentConfig<CameraTitleComponent> {
    
    public CameraTitleComponentFactory() {
        componentConfigs.put(palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers.PlainContainerConfig.class, new ComponentConfig(R.id.camera_title_layout, false));
    }
    
    @Override
    public final CameraTitleComponent createFragment() {
        return new CameraTitleComponent();
    }
}
