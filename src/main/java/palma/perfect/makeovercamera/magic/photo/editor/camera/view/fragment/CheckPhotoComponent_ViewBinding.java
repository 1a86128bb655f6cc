/*
 * Links the check-photo screen's views to CheckPhotoComponent's fields and later clears them. The
 * constructor looks up each id in the source view and casts it to the field's type;
 * findRequiredViewAsType throws when an id is missing or has another type, naming the field in the
 * message. unbind is meant to run once when the views go away: it drops the target, then nulls
 * every field so the component no longer holds the old views.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class CheckPhotoComponent_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; its null state is what marks the binding as
   * cleared.
   */
  private CheckPhotoComponent target;

  @UiThread
  public CheckPhotoComponent_ViewBinding(CheckPhotoComponent target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id, so the layout and these fields must
    // change together.
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rlBtnFilter = Utils.findRequiredViewAsType(source, R.id.rl_btn_filter, "field 'rlBtnFilter'", LinearLayout.class);
    target.mFilterImageView = Utils.findRequiredViewAsType(source, R.id.iv_btn_filter, "field 'mFilterImageView'", ImageView.class);
    target.mShareImageView = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mShareImageView'", ImageView.class);
    target.mBackImageView = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mBackImageView'", ImageView.class);
    target.mOkayButton = Utils.findRequiredViewAsType(source, R.id.iv_camera_ok, "field 'mOkayButton'", ImageView.class);
    target.tvCameraOk = Utils.findRequiredViewAsType(source, R.id.tv_camera_ok, "field 'tvCameraOk'", TextView.class);
    target.mIvShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'mIvShow'", ImageView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_rl_check, "field 'mRootView'", RelativeLayout.class);
    target.mRlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'mRlBottomBar'", RelativeLayout.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", LinearLayout.class);
    target.filtersContainer = Utils.findRequiredViewAsType(source, R.id.fl_filters_container, "field 'filtersContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPhotoComponent target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShare = null;
    target.tvFilter = null;
    target.tvCancel = null;
    target.rlBtnFilter = null;
    target.mFilterImageView = null;
    target.mShareImageView = null;
    target.mBackImageView = null;
    target.mOkayButton = null;
    target.tvCameraOk = null;
    target.mIvShow = null;
    target.mRootView = null;
    target.mRlBottomBar = null;
    target.rlShare = null;
    target.filtersContainer = null;
  }
}
