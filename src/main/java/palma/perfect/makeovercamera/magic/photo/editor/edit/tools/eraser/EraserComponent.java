/*
 * Registers the eraser screen with the fragment component framework: under EditContainerConfig it
 * maps to the edit_tools_eraser_layout container with a true flag, and createFragment builds a new
 * EraserFragment on each call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class EraserComponent extends AbsFragmentConfig<EraserFragment> {

  public EraserComponent() {
    componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_eraser_layout,
        true));
  }

  @Override public final EraserFragment createFragment() {
    return new EraserFragment();
  }
}
