/*
 * Binds the second-tips TextView of a CameraTipsComponent from its layout and clears that field
 * again on unbind.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class CameraTipsComponent_ViewBinding implements Unbinder {
  private CameraTipsComponent target;

  @UiThread
  public CameraTipsComponent_ViewBinding(CameraTipsComponent target, View source) {
    this.target = target;

    // Fails if the view with id tv_tips_second_menu_text is missing or is not a TextView.
    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_tips_second_menu_text, "field 'mTvSecondTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraTipsComponent target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSecondTips = null;
  }
}
