/*
 * Registers BlurFragment with the edit container under the edit_tools_blur_layout id and builds it
 * when the framework asks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class BlurFragmentWrapper extends AbsFragmentConfig<BlurFragment> {

    public BlurFragmentWrapper() {
        componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_blur_layout, true));
    }

    @Override
    public final BlurFragment createFragment() {
        return new BlurFragment();
    }
}
