/*
 * Follows the same pattern as the magic config, for the main camera: PlainContainerConfig is
 * registered against camera_main_layout with the flag false. createFragment returns a new
 * MainCameraComponent each time.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers.PlainContainerConfig;

public final class MainCameraFragmentConfig extends AbsFragmentConfig<MainCameraComponent> {
    {
        // The flag here is false, unlike the true passed by the magic fragment config.
        componentConfigs.put(PlainContainerConfig.class, new ComponentConfig(R.id.camera_main_layout, false));
    }

    @Override
    public MainCameraComponent createFragment() {
        return new MainCameraComponent();
    }
}
