/*
 * Sets how ColorsFragment is hosted: the constructor registers a ComponentConfig keyed by
 * EditContainerConfig with the colors layout id, and createFragment returns a new ColorsFragment
 * on each call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class ColorsFragmentConfig extends AbsFragmentConfig<ColorsFragment> {
    public ColorsFragmentConfig() {
        componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_colors_layout, true));
    }

    @Override
    public final ColorsFragment createFragment() {
        return new ColorsFragment();
    }
}
