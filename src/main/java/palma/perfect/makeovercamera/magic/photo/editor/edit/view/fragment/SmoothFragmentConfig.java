/*
 * Configures SmoothFragment by mapping EditContainerConfig to the edit_smooth_layout id with the
 * flag set to true, and builds the fragment when the framework requests it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class SmoothFragmentConfig extends AbsFragmentConfig<SmoothFragment> {
    public SmoothFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_smooth_layout, true));
    }
    @Override
    public final SmoothFragment createFragment() {
        // Each call returns a new SmoothFragment, and this config caches nothing.
        return new SmoothFragment();
    }

}
