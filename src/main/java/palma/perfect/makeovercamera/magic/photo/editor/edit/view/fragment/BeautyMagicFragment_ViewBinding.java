/*
 * Attaches eight views of BeautyMagicFragment from its root view and detaches them again. The
 * constructor fetches each view by id with findRequiredView or findRequiredViewAsType, which fail
 * when the id is missing or the view has the wrong type, and writes it into the fragment's field.
 * unbind clears the fragment reference first, then sets all eight fields to null, so a second call
 * throws.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.BeautyMagicSkinToneView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar.TwoDirSeekBar;

/**
 * Holds the fragment only from construction until unbind.
 */
public class BeautyMagicFragment_ViewBinding implements Unbinder {
  private BeautyMagicFragment target;

  @UiThread
  public BeautyMagicFragment_ViewBinding(BeautyMagicFragment target, View source) {
    this.target = target;

    target.mMagicRecyclerView = Utils.findRequiredViewAsType(source, R.id.magic_recycler_view, "field 'mMagicRecyclerView'", RecyclerView.class);
    // The detail container is bound as a plain View, with no type check.
    target.mMagicDetailContainer = Utils.findRequiredView(source, R.id.magic_recycler_detail_container, "field 'mMagicDetailContainer'");
    target.mMagicSeekBar = Utils.findRequiredViewAsType(source, R.id.magic_recycler_detail_sb, "field 'mMagicSeekBar'", TwoDirSeekBar.class);
    target.mMagicSwitchCompat = Utils.findRequiredViewAsType(source, R.id.magic_recycler_detail_sc, "field 'mMagicSwitchCompat'", SwitchCompat.class);
    target.mMagicSkinTone = Utils.findRequiredViewAsType(source, R.id.magic_recycler_detail_skin_tone, "field 'mMagicSkinTone'", BeautyMagicSkinToneView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mValueTv = Utils.findRequiredViewAsType(source, R.id.magic_detail_value_tv, "field 'mValueTv'", TextView.class);
    target.mFeatureOffTv = Utils.findRequiredViewAsType(source, R.id.magic_feature_off_tv, "field 'mFeatureOffTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyMagicFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before nulling the fields makes any later unbind fail at the check
    // above.
    this.target = null;

    target.mMagicRecyclerView = null;
    target.mMagicDetailContainer = null;
    target.mMagicSeekBar = null;
    target.mMagicSwitchCompat = null;
    target.mMagicSkinTone = null;
    target.mTvTitle = null;
    target.mValueTv = null;
    target.mFeatureOffTv = null;
  }
}
