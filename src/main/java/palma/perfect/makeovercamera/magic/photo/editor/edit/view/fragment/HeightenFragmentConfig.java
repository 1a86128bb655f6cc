/*
 * Configures HeightenFragment for the component framework by mapping EditContainerConfig to the
 * edit_heighten_layout id with the flag set to true, and creates the fragment on request.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class HeightenFragmentConfig extends AbsFragmentConfig<HeightenFragment> {
    public HeightenFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_heighten_layout, true));
    }

    @Override
    public final HeightenFragment createFragment() {
        // Each call returns a new HeightenFragment, and nothing is cached.
        return new HeightenFragment();
    }

}
