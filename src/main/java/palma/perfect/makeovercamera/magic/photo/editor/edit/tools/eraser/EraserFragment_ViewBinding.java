/*
 * Binds EraserFragment's view fields to views found by id under a root view, and clears them again
 * on unbind. The constructor fills thirteen fields through Utils.findRequiredViewAsType, which
 * takes the id, a field description used in its error message and the expected class, and fails if
 * a view is missing or has the wrong type. unbind can run only once: it drops the fragment
 * reference first, so a second call reaches the null check and throws.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.RemoveWrinkleView;

public class EraserFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null after unbind, which is how a repeated unbind is detected.
   */
  private EraserFragment fragment;

  @UiThread
  public EraserFragment_ViewBinding(EraserFragment fragment, View source) {
    this.fragment = fragment;
    fragment.sbScale = Utils.findRequiredViewAsType(source, R.id.sb_scale, "field 'sbScale'",
        SeekBar.class);
    fragment.rlItemEditMenu = Utils.findRequiredViewAsType(source, R.id.rl_item_edit_menu, "field 'rlItemEditMenu'",
        RelativeLayout.class);
    fragment.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", RelativeLayout.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    fragment.btnHelp = Utils.findRequiredViewAsType(source, R.id.btn_help, "field 'btnHelp'", RelativeLayout.class);
    fragment.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", RelativeLayout.class);
    fragment.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", LinearLayout.class);
    fragment.removeWrinkleView = Utils.findRequiredViewAsType(source, R.id.remove_wrinkle_view, "field 'removeWrinkleView'", RemoveWrinkleView.class);
    fragment.btnUndo = Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'btnUndo'", ImageButton.class);
    fragment.btnRedo = Utils.findRequiredViewAsType(source, R.id.btn_redo, "field 'btnRedo'", ImageButton.class);
    fragment.btnOri = Utils.findRequiredViewAsType(source, R.id.btn_ori, "field 'btnOri'", ImageButton.class);
    fragment.sbTextView = Utils.findRequiredViewAsType(source, R.id.sb_text_view, "field 'sbTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EraserFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so the binding counts as released even while they are being reset.
    this.fragment = null;

    // Nulling lets the views be collected while the fragment lives on; EraserFragment's null
    // checks on btnOri, btnUndo and btnRedo rely on this.
    fragment.sbScale = null;
    fragment.rlItemEditMenu = null;
    fragment.btnCancel = null;
    fragment.tvTitle = null;
    fragment.ivHelp = null;
    fragment.btnHelp = null;
    fragment.btnOk = null;
    fragment.rlBottomBar = null;
    fragment.removeWrinkleView = null;
    fragment.btnUndo = null;
    fragment.btnRedo = null;
    fragment.btnOri = null;
    fragment.sbTextView = null;
  }
}
