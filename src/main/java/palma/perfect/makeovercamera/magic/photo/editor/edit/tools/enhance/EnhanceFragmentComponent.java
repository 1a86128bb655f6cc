/*
 * Registers the enhance tool with the edit container: the constructor maps EditContainerConfig to
 * a ComponentConfig on edit_tools_enhance_layout, and createFragment returns a new EnhanceFragment
 * on each call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class EnhanceFragmentComponent extends AbsFragmentConfig<EnhanceFragment> {
    @Override
    public final EnhanceFragment createFragment() {
        return new EnhanceFragment();
    }

    public EnhanceFragmentComponent() {
        componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_enhance_layout, true));
    }
}
