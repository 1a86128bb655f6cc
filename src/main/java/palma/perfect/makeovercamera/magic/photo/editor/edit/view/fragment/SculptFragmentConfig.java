/*
 * Configures SculptFragment by mapping EditContainerConfig to the edit_sculpt_layout id with the
 * flag set to true, and creates the fragment whenever the framework asks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class SculptFragmentConfig extends AbsFragmentConfig<SculptFragment> {
    public SculptFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_sculpt_layout, true));
    }
    @Override
    public final SculptFragment createFragment() {
        // Each call builds a new SculptFragment, and nothing is cached.
        return new SculptFragment();
    }

}
