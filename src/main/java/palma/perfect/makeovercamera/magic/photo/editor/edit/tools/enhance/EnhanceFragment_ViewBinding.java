/*
 * Binds and releases the views that EnhanceFragment declares with @BindView, in the form of a
 * ButterKnife binding class. The constructor looks up each view in the inflated layout by id and
 * assigns it to the matching fragment field, and unbind() sets them all back to null.
 * EnhanceFragment calls ButterKnife.bind in onCreateView and unbind in onDestroyView, so the
 * fields are non-null only between those two calls.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar.TwoDirSeekBar;

public class EnhanceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind clears it to mark the binding as used up.
   */
  private EnhanceFragment target;

  @UiThread
  public EnhanceFragment_ViewBinding(EnhanceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.mContrast = Utils.findRequiredViewAsType(source, R.id.rl_contrast, "field 'mContrast'", RelativeLayout.class);
    target.mSharpen = Utils.findRequiredViewAsType(source, R.id.rl_sharpen, "field 'mSharpen'", RelativeLayout.class);
    target.mSaturation = Utils.findRequiredViewAsType(source, R.id.rl_stauration, "field 'mSaturation'", RelativeLayout.class);
    target.mHighlights = Utils.findRequiredViewAsType(source, R.id.rl_highlights, "field 'mHighlights'", RelativeLayout.class);
    target.mShadows = Utils.findRequiredViewAsType(source, R.id.rl_shadows, "field 'mShadows'", RelativeLayout.class);
    target.mBrightness = Utils.findRequiredViewAsType(source, R.id.rl_brightness, "field 'mBrightness'", RelativeLayout.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.rl_tempurature, "field 'mTemperature'", RelativeLayout.class);
    target.mFade = Utils.findRequiredViewAsType(source, R.id.rl_fade, "field 'mFade'", RelativeLayout.class);
    target.mGarin = Utils.findRequiredViewAsType(source, R.id.rl_garin, "field 'mGarin'", RelativeLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_scale, "field 'mSeekBar'", TwoDirSeekBar.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.tv_highted_progress, "field 'mProgressTv'", TextView.class);
    target.mCompareBarRl = Utils.findRequiredViewAsType(source, R.id.enhance_effect_rl, "field 'mCompareBarRl'", RelativeLayout.class);
    target.mEffectLl = Utils.findRequiredViewAsType(source, R.id.effect_ll, "field 'mEffectLl'", LinearLayout.class);
    target.mBrushCb = Utils.findRequiredViewAsType(source, R.id.btn_brush, "field 'mBrushCb'", CheckBox.class);
    target.mEraserCb = Utils.findRequiredViewAsType(source, R.id.btn_eraser, "field 'mEraserCb'", CheckBox.class);
    target.mBrushTips = Utils.findRequiredViewAsType(source, R.id.brush_tips, "field 'mBrushTips'", LinearLayout.class);
    target.mEraserTips = Utils.findRequiredViewAsType(source, R.id.eraser_tips, "field 'mEraserTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields are set to null makes a second call throw
    // IllegalStateException instead of running again.
    EnhanceFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this the fragment's view fields are null, which is why its delayed and late callbacks
    // check them or isDestroyView.
    target.mContrast = null;
    target.mSharpen = null;
    target.mSaturation = null;
    target.mHighlights = null;
    target.mShadows = null;
    target.mBrightness = null;
    target.mTemperature = null;
    target.mFade = null;
    target.mGarin = null;
    target.mSeekBar = null;
    target.mProgressTv = null;
    target.mCompareBarRl = null;
    target.mEffectLl = null;
    target.mBrushCb = null;
    target.mEraserCb = null;
    target.mBrushTips = null;
    target.mEraserTips = null;
  }
}
