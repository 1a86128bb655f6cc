/*
 * Configures the PV camera screen the same way: PlainContainerConfig goes into pv_camera_layout
 * with the flag false. Each createFragment call builds a new PVCameraComponent.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers.PlainContainerConfig;

public final class PVCameraFragmentConfig extends AbsFragmentConfig<PVCameraComponent> {
    {
        componentConfigs.put(PlainContainerConfig.class, new ComponentConfig(R.id.pv_camera_layout, false));
    }

    @Override
    public PVCameraComponent createFragment() {
        // Returns a fresh instance on every call; this config caches no fragment.
        return new PVCameraComponent();
    }
}
