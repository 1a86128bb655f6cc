/*
 * Supplies the edit container: each createContainer call returns a new EditContainer, and
 * getContainerId names edit_ui_fragment as the view that hosts it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.container.ContainerFactory;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public final class EditContainerFactory implements ContainerFactory<EditContainer> {
  @Override
  public final EditContainer createContainer() {
    return new EditContainer();
  }

  @Override
  public final int getContainerId() {
    return R.id.edit_ui_fragment;
  }
}
