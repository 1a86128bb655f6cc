/*
 * Configures the camera's tips component: for PlainContainerConfig it maps the component to the
 * camera_tips_layout view with a false flag, and each createFragment call returns a new
 * CameraTipsComponent.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 *  组件工厂
 */
public final class CameraTipsComponentFactory extends AbsFragmentConfig<CameraTipsComponent> {
    
    public CameraTipsComponentFactory() {
        componentConfigs.put(palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers.PlainContainerConfig.class, new ComponentConfig(R.id.camera_tips_layout, false));
    }
    
    @Override
    public final CameraTipsComponent createFragment() {
        return new CameraTipsComponent();
    }
}
