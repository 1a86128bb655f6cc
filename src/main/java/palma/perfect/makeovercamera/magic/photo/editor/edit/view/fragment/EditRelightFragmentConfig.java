/*
 * Configures EditRelightFragment by mapping EditContainerConfig to the
 * edit_tools_editrelight_layout id with the flag set to true, and creates the fragment when the
 * framework asks for one.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class EditRelightFragmentConfig extends AbsFragmentConfig<EditRelightFragment> {
    public EditRelightFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_editrelight_layout, true));
    }

    @Override
    public final EditRelightFragment createFragment() {
        // Each call returns a new EditRelightFragment, because this config holds no instance.
        return new EditRelightFragment();
    }

}
