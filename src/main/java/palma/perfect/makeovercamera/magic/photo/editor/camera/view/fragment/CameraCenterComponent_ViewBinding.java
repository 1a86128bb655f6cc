/*
 * Binds the countdown ImageView of a CameraCenterComponent from its layout and clears that field
 * again on unbind.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class CameraCenterComponent_ViewBinding implements Unbinder {
  private CameraCenterComponent target;

  @UiThread
  public CameraCenterComponent_ViewBinding(CameraCenterComponent target, View source) {
    this.target = target;

    // Fails if the view with id iv_timing_text is missing or is not an ImageView.
    target.mIvTimingText = Utils.findRequiredViewAsType(source, R.id.iv_timing_text, "field 'mIvTimingText'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraCenterComponent target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTimingText = null;
  }
}
