/*
 * Registers BrightenFragment with the edit container by mapping EditContainerConfig to the
 * edit_brighten_layout view, and builds a new BrightenFragment on every createFragment call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class BrightenFragmentFactory extends AbsFragmentConfig<BrightenFragment> {
  {
    // Instance initializer runs during construction, so this entry is in componentConfigs before
    // any caller reads it.
    this.componentConfigs.put(EditContainerConfig.class,new ComponentConfig(R.id.edit_brighten_layout, true));
  }

  @Override
  public final BrightenFragment createFragment() {
    return new BrightenFragment();
  }
}
