package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser;

import com.android.component.mvp.fragment.BaseFragmentComponent;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class EraserComponent extends BaseFragmentComponent<EraserFragment> {

  public EraserComponent() {
    // Registers this fragment for EditContainerConfig, hosted in the edit_tools_eraser_layout
    // container.
    component.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_eraser_layout,
        true));
  }

  /**
   * Returns a new fragment instance on every call.
   */
  @Override public final EraserFragment createFragment() {
    return new EraserFragment();
  }
}
