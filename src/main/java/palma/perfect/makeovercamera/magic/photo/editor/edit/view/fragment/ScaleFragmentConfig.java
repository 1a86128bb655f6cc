/*
 * Configures ScaleFragment for the component framework by mapping EditContainerConfig to the
 * edit_scale_layout id with the flag set to true, and builds it on request.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class ScaleFragmentConfig extends AbsFragmentConfig<ScaleFragment> {
    public ScaleFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_scale_layout, true));
    }
    @Override
    public final ScaleFragment createFragment() {
        // Each call returns a new ScaleFragment, and no instance is kept here.
        return new ScaleFragment();
    }

}
