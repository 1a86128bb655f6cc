/*
 * Binds and clears the two annotated views of BaseMyKitEffectComponent. The constructor looks up
 * each required view by id in the source view and assigns it to the target's field. unbind sets
 * those fields to null and throws IllegalStateException if it is called a second time.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * butterknife 生成的
 */
public class BaseMyKitEffectComponent_ViewBinding implements Unbinder {
  private BaseMyKitEffectComponent target;

  @UiThread
  public BaseMyKitEffectComponent_ViewBinding(BaseMyKitEffectComponent target, View source) {
    this.target = target;
    target.mDynamicLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_layout, "field 'mDynamicLayout'", FrameLayout.class);
    target.mMultipleFaceBtn = Utils.findRequiredViewAsType(source, R.id.ibtn_selfie_select_face, "field 'mMultipleFaceBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMyKitEffectComponent target = this.target;
    if (target == null) {
      // target is set to null on the first unbind, so any repeat call reaches this throw.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mDynamicLayout = null;
    target.mMultipleFaceBtn = null;
  }
}
