/*
 * Binds MagicFragment's recycler view and compare button by resource id when it is constructed;
 * unbind sets both fields and its own target reference to null. A second unbind throws
 * IllegalStateException, so each binding can be released only once.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class MagicFragment_ViewBinding implements Unbinder {
  private MagicFragment target;

  @UiThread
  public MagicFragment_ViewBinding(MagicFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has a different type.
    target.mMagicRecyclerView = Utils.findRequiredViewAsType(source, R.id.magic_recycler_view, "field 'mMagicRecyclerView'", RecyclerView.class);
    target.btnOri = Utils.findRequiredViewAsType(source, R.id.btn_ori, "field 'btnOri'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MagicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicRecyclerView = null;
    target.btnOri = null;
  }
}
