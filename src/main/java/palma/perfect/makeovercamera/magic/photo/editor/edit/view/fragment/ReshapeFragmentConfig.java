/*
 * Configures ReshapeFragment for the component framework by mapping EditContainerConfig to the
 * edit_reshape_layout id with the flag set to true, and creates it on request.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class ReshapeFragmentConfig extends AbsFragmentConfig<ReshapeFragment> {
    public ReshapeFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_reshape_layout, true));
    }
    @Override
    public final ReshapeFragment createFragment() {
        // Each call builds a new ReshapeFragment, and no instance is reused.
        return new ReshapeFragment();
    }

}
