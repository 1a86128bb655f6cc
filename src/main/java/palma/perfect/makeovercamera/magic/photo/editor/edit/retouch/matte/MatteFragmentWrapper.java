/*
 * Registers MatteFragment with the edit container under the edit_matte_layout id and builds it
 * when the framework asks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class MatteFragmentWrapper extends AbsFragmentConfig<MatteFragment> {
    public MatteFragmentWrapper() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_matte_layout, true));
    }
    @Override
    public final MatteFragment createFragment() {
        return new MatteFragment();
    }

}
