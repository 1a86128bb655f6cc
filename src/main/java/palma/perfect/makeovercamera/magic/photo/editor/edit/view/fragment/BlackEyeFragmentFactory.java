/*
 * Registers BlackEyeFragment with the edit container by mapping EditContainerConfig to the
 * edit_blackeye_layout view, and builds a new BlackEyeFragment on every createFragment call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class BlackEyeFragmentFactory extends AbsFragmentConfig<BlackEyeFragment> {
  {
    // Instance initializer runs during construction, so this entry is in componentConfigs before
    // any caller reads it.
    this.componentConfigs.put(EditContainerConfig.class,new ComponentConfig(R.id.edit_blackeye_layout, true));
  }

  @Override
  public final BlackEyeFragment createFragment() {
    return new BlackEyeFragment();
  }
}
