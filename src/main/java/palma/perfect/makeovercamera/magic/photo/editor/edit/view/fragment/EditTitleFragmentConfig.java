/*
 * Configures EditTitleComponent under EditContainerConfig with the title_edit_layout id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class EditTitleFragmentConfig extends AbsFragmentConfig<EditTitleComponent> {
    public EditTitleFragmentConfig() {
        // This is the only config among these files that passes false as the second
        // ComponentConfig argument; every other config passes true.
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.title_edit_layout, false));
    }
    @Override
    public final EditTitleComponent createFragment() {
        // Each call builds a new EditTitleComponent.
        return new EditTitleComponent();
    }

}
