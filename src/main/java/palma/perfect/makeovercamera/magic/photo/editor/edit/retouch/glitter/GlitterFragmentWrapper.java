/*
 * Registers GlitterFragment with the edit container under the edit_glitter_layout id and builds it
 * when the framework asks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.glitter;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class GlitterFragmentWrapper extends AbsFragmentConfig<GlitterFragment> {
    public GlitterFragmentWrapper() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_glitter_layout, true));
    }
    @Override
    public final GlitterFragment createFragment() {
        return new GlitterFragment();
    }

}
