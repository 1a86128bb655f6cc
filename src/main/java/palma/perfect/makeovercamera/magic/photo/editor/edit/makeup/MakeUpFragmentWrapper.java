/*
 * Creates the makeup fragment and binds it to the editor container, in the edit_makeup_layout
 * slot.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class MakeUpFragmentWrapper extends AbsFragmentConfig<MakeUpFragment> {
    public MakeUpFragmentWrapper() {
        // Maps the container config to the layout that hosts this fragment; the true flag is
        // passed to ComponentConfig unchanged.
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_makeup_layout, true));
    }
    @Override
    public final MakeUpFragment createFragment() {
        return new MakeUpFragment();
    }

}
