/*
 * Registers EditBottomComponent with the edit container by mapping EditContainerConfig to the
 * bottom_edit_layout view, and builds a new component on every createFragment call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class EditBottomComponentFactory extends AbsFragmentConfig<EditBottomComponent> {
  {
    // Unlike the tool fragment factories, which pass true, this entry passes false as the second
    // ComponentConfig argument.
    this.componentConfigs.put(EditContainerConfig.class,new ComponentConfig(R.id.bottom_edit_layout, false));
  }

  @Override
  public final EditBottomComponent createFragment() {
    return new EditBottomComponent();
  }
}
