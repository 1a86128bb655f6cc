/*
 * Registers BokehFragment with the edit container under the edit_tools_bokeh_layout id and builds
 * it when the framework asks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class BokehFragmentWrapper extends AbsFragmentConfig<BokehFragment> {

    public BokehFragmentWrapper() {
        componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_bokeh_layout, true));
    }

    @Override
    public final BokehFragment createFragment() {
        return new BokehFragment();
    }
}
