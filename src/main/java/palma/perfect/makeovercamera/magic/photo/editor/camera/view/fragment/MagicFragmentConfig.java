/*
 * Describes the magic screen to the component framework: one PlainContainerConfig component placed
 * in camera_magic_layout with the flag set to true, and a new MagicFragment built on each
 * createFragment call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers.PlainContainerConfig;

public final class MagicFragmentConfig extends AbsFragmentConfig<MagicFragment> {
    {
        // This instance initializer runs after the superclass constructor, so every config
        // instance gets this entry in the inherited componentConfigs.
        componentConfigs.put(PlainContainerConfig.class, new ComponentConfig(R.id.camera_magic_layout, true));
    }

    @Override
    public MagicFragment createFragment() {
        return new MagicFragment();
    }
}
