/*
 * Configures SkinFragment for the component framework by mapping EditContainerConfig to the
 * edit_skin_layout id with the flag set to true, and creates it on request.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class SkinFragmentConfig extends AbsFragmentConfig<SkinFragment> {
    public SkinFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_skin_layout, true));
    }
    @Override
    public final SkinFragment createFragment() {
        // Each call returns a new SkinFragment, and no instance is held.
        return new SkinFragment();
    }

}
