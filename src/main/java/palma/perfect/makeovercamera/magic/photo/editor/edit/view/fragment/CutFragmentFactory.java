/*
 * Registers CutFragment with the edit container by mapping EditContainerConfig to the
 * edit_tools_cut_layout view, and builds a new CutFragment on every createFragment call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class CutFragmentFactory extends AbsFragmentConfig<CutFragment> {
  {
    // Instance initializer runs during construction, so this entry is in componentConfigs before
    // any caller reads it.
    this.componentConfigs.put(EditContainerConfig.class,new ComponentConfig(R.id.edit_tools_cut_layout, true));
  }

  @Override
  public final CutFragment createFragment() {
    return new CutFragment();
  }
}
