/*
 * Drives the enhance tool screen: nine buttons choose which adjustment the one two-way seek bar
 * edits, and each slider change is scaled by 1/100 and pushed into an EnhanceScrawlTool that
 * renders on the GL view. Two maps share the state. mSeekBarMap keeps each button's last released
 * slider value by view id, to restore it on reselection and to decide whether any effect exists.
 * effectMap keeps the latest value by type constant and is handed to EffectMapStore on ok(). The
 * brush and eraser check boxes switch the tool into painting modes and exclude each other, and
 * setup runs in initWidgets, which builds the tool through loadData before it selects contrast.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.AppExecutors;
import com.meitu.core.processor.EnhanceProcessor;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;

import java.util.HashMap;
import java.util.Iterator;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MakeupVideoHelpActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseScrawlFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar.TwoDirSeekBar;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.EffectMapStore;

public class EnhanceFragment extends
    BaseScrawlFragment<EnhanceScrawlTool> implements
    View.OnClickListener, TwoDirSeekBar.OnProgressChangedListener,
    CompoundButton.OnCheckedChangeListener,
    EnhanceScrawlTool.EnhanceToolListener {

  @BindView(R.id.btn_brush)
  CheckBox mBrushCb;
  @BindView(R.id.btn_eraser)
  CheckBox mEraserCb;
  @BindView(R.id.brush_tips)
  LinearLayout mBrushTips;
  @BindView(R.id.eraser_tips)
  LinearLayout mEraserTips;
  @BindView(R.id.rl_highlights)
  RelativeLayout mHighlights;
  @BindView(R.id.rl_shadows)
  RelativeLayout mShadows;
  @BindView(R.id.rl_sharpen)
  RelativeLayout mSharpen;
  @BindView(R.id.rl_stauration)
  RelativeLayout mSaturation;
  @BindView(R.id.rl_contrast)
  RelativeLayout mContrast;
  @BindView(R.id.rl_brightness)
  RelativeLayout mBrightness;
  @BindView(R.id.rl_tempurature)
  RelativeLayout mTemperature;
  @BindView(R.id.rl_fade)
  RelativeLayout mFade;
  @BindView(R.id.rl_garin)
  RelativeLayout mGarin;
  @BindView(R.id.sb_scale)
  TwoDirSeekBar mSeekBar;
  @BindView(R.id.tv_highted_progress)
  TextView mProgressTv;
  @BindView(R.id.enhance_effect_rl)
  RelativeLayout mCompareBarRl;
  @BindView(R.id.effect_ll)
  LinearLayout mEffectLl;
  Unbinder unbinder;
  /* ---------------------DATA--------------------- */
  private HashMap<Integer, Integer> mSeekBarMap = new HashMap<>(16);
  /**
   * Latest slider value per type constant, written on every change and published by ok(); an entry
   * stays even when its value is set back to 0.
   */
  private HashMap<Integer, Float> effectMap = new HashMap<>(16);
  /**
   * 增强
   */
  private float mEffectProgress;
  /**
   * Starts as CONTRAST_TYPE, matching the button that initWidgets clicks first.
   */
  private int mCurrentType = 1;
  /**
   * Edit bitmap size captured in loadData, because setGrain needs it on every grain update.
   */
  private int mBitmapWidth;
  private int mBitmapHeight;
  /**
   * 是否还未使用过，使用过后就不再打点
   */
  private boolean isUnused = true;

  /**
   * These constants key effectMap and pick the setter in onProgressChanged; they are separate from
   * the view ids that key mSeekBarMap.
   */
  public static final int BRIGHTNESS_TYPE = 0;
  public static final int CONTRAST_TYPE = 1;
  public static final int SATURATION_TYPE = 2;
  public static final int SHARPEN_TYPE = 3;
  public static final int HIGHLIGHT_TYPE = 4;
  public static final int SHADOW_TYPE = 5;
  public static final int TEMP_TYPE = 6;
  public static final int FADE_TYPE = 7;
  public static final int GRAIN_TYPE = 8;
  public static final int PRISM_TYPE = 9;
  /**
   * Each flag is set once the first brush or eraser stroke is logged, so each event fires at most
   * once per fragment instance.
   */
  private boolean isReportBrushEvent;
  private boolean isReportEraserEvent;
  /**
   * Time of ACTION_DOWN on brush or eraser, used by onTouch to tell a tap from a long hold.
   */
  private long btnDownTime;
  /**
   * 隐藏调节数值TextView的task
   */
  private Runnable mHideProgressTextRunnable = new Runnable() {
    @Override
    public void run() {
      // This task runs after a delay, so the view may be gone by then, and unbind sets mProgressTv
      // to null.
      if (isAdded() && mProgressTv != null) {
        mProgressTv.setVisibility(View.GONE);
      }
    }
  };

  /**
   * Shows the effect bar and compare button when any stored slider value is nonzero, otherwise
   * hides them; an empty map also hides them.
   */
  private void checkEffectView() {
    if (!mSeekBarMap.isEmpty()) {
      boolean notZero = false;
      Iterator<Integer> it = mSeekBarMap.keySet().iterator();
      while (it.hasNext()) {
        Integer integer = it.next();
        notZero = mSeekBarMap.get(integer) != 0;
        if (notZero) {
          break;
        }
      }
      if (notZero) {
        showEffectView();
      } else {
        hideEffectView();
      }
    } else {
      hideEffectView();
    }
  }

  private void hideEffectView() {
    mEffectLl.setVisibility(View.GONE);
    btnOri.setVisibility(View.GONE);
    mCompareBarRl.setVisibility(View.GONE);
  }

  private void hideProgressTv() {
    // Removing the pending task first restarts the 500 ms timer, so the value text hides half a
    // second after the last update rather than after the first.
    mHandler.removeCallbacks(mHideProgressTextRunnable);
    mHandler.postDelayed(mHideProgressTextRunnable, 500);
  }

  /**
   * Builds the GL tool and starts the mask work; it must run before anything calls mScrawlGLTool.
   */
  private void loadData() {
    mScrawlGLTool = new EnhanceScrawlTool(getContext(), mUpShowView,
        mGLSurfaceView, mGLConfig, this);
    initGLTool();
    mScrawlGLTool.b(mDefaultPenSize);
    // The shadow/highlight mask is computed off the main thread from a copy of the edit image with
    // parameter 30. The native bitmaps are recycled once their images are taken, and then the tool
    // gets the mask and redraws through w().
    AppExecutors.background().execute(() -> {
      NativeBitmap temp = NativeBitmap.createBitmap();
      temp.setImage(mEditController.getBitmap().getImage());
      NativeBitmap nativeBitmap = EnhanceProcessor.getShadowHighLightMask(temp,30);
      temp.recycle();
      Bitmap bitmap = nativeBitmap.getImage();
      nativeBitmap.recycle();
      mScrawlGLTool.setShadowHighlightMask(bitmap);
      mScrawlGLTool.w();
    });
    // These lines run on the main thread without waiting for the background task, and grain starts
    // at 0 strength.
    mBitmapWidth = mEditController.getBitmap().getWidth();
    mBitmapHeight = mEditController.getBitmap().getHeight();
    mScrawlGLTool.setGrain(0.0f, mBitmapWidth, mBitmapHeight);
  }

  private View lastView;

  /**
   * Only deselects lastView; onClick, the caller, updates lastView afterwards.
   */
  private void setSelected(View v) {
    if (lastView != null) {
      lastView.setSelected(false);
    }
    v.setSelected(true);
  }

  private void showBrushBtn() {
    if (PreferenceHelper.isShowBrushTips(getContext())) {
      mBrushTips.setVisibility(View.VISIBLE);
    }
    mBrushCb.setVisibility(View.VISIBLE);
  }

  private void showEffectView() {
    mEffectLl.setVisibility(View.VISIBLE);
    btnOri.setVisibility(View.VISIBLE);
    mCompareBarRl.setVisibility(View.VISIBLE);
    showEraserBtn();
  }

  private void showEraserBtn() {
    // The eraser tip appears only when its preference allows it, an effect exists and the compare
    // tip is not on screen; the button itself is shown either way.
    if (PreferenceHelper.isShowEraserTips(getContext()) && hasEffect()
        && !compareTipisShow) {
      mEraserTips.setVisibility(View.VISIBLE);
    }
    mEraserCb.setVisibility(View.VISIBLE);
  }

  private void showProgressTv(String text) {
    mProgressTv.setText(text);
    mProgressTv.setVisibility(View.VISIBLE);
    hideProgressTv();
  }

  /* ----------------OVERRIDE------------------ */

  @Override
  protected void cancel() {
    super.cancel();
    EventTracker.logEvent("tools_enhance_discard");
  }

  @Override
  public void getProgressOnActionUp(int extraPoint, float progress) {

    // Releasing the slider commits its value for the selected button, then refreshes undo/redo
    // state and the effect bar; all of it is skipped once the view is torn down.
    if (!isDestroyView && mEffectLl != null) {
      if (lastView != null && mSeekBar != null) {
        mSeekBarMap.put(lastView.getId(), mSeekBar.getProgress());
      }
      updateButtonStatus();
      checkEffectView();
      hideProgressTv();

    }
  }

  /**
   * Shows the extra point value from the seek bar as plain text.
   */
  @Override
  public void getProgressOnFinally(int extraPoint, float progress) {
    showProgressTv(extraPoint + "");
  }

  @Override
  protected void go2VideoHelp() {
    super.go2VideoHelp();
    Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
    intent.putExtra("EXTRA_FROM", 24);
    startActivity(intent);

  }

  @Override
  public boolean hasEffect() {
    // True if any committed slider value is nonzero and false for an empty map; a value still
    // being dragged does not count until it is released.
    Iterator<Integer> it = mSeekBarMap.keySet().iterator();
    while (it.hasNext()) {
      Integer integer = it.next();
      if (mSeekBarMap.get(integer) != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void initWidgets() {
    super.initWidgets();
    RedDotManager.INSTANCE.removeDot(RedDot.DotTools.Enhance.class.getName());
    TextView textView = mRootView.findViewById(R.id.tv_title);
    textView.setText(getString(R.string.edit_enhance));
    mRootView.findViewById(R.id.tv_title).requestLayout();
    mContrast.setOnClickListener(this);
    mSharpen.setOnClickListener(this);
    mSaturation.setOnClickListener(this);
    mHighlights.setOnClickListener(this);
    mShadows.setOnClickListener(this);
    mBrightness.setOnClickListener(this);
    mTemperature.setOnClickListener(this);
    mFade.setOnClickListener(this);
    mGarin.setOnClickListener(this);
    mSeekBar.setOnProgressChangedListener(this);
    // loadData runs before the first click, so mScrawlGLTool exists if selecting contrast sets off
    // a progress callback.
    loadData();
    // Selects contrast as the starting adjustment. lastView is still null here, so onClick does
    // not return early and sets the two-sided range and a value of 0.
    mContrast.performClick();
    mBrushCb.setOnCheckedChangeListener(this);
    mEraserCb.setOnCheckedChangeListener(this);
    mEraserCb.setOnTouchListener(this);
    mBrushCb.setOnTouchListener(this);
    // The guide shows only once, because the flag is cleared right after it.
    if (PreferenceHelper.shouldShowGuide(mActivity, "IS_MY_ENHANCE")) {
      showNewGuide(mRootView, R.string.edit_enhance,
          R.string.enhance2_tutorial, R.drawable.ic_help_enhance,
          R.drawable.beauty_help_enhance2,
          Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_enhance));
      PreferenceHelper.setShowGuide(mActivity, "IS_MY_ENHANCE",
          false);
    }
  }

  @Override
  protected void ok() {
    super.ok();
    // Publishes the latest value per type after the base class finishes.
    EffectMapStore.setEffectMap(effectMap);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.btn_brush:
        // Brush and eraser exclude each other. Unchecking the other button fires this listener
        // again for that button, and each pass ends with the J/F choice below.
        if (isChecked && mEraserCb.isChecked()) {
          mEraserCb.setChecked(false);
        }
        if (isChecked) {
          mScrawlGLTool.T();
          PreferenceHelper.setShowBrushTips(getContext(), false);//把教学关了
          mBrushTips.setVisibility(View.GONE);
        }
        break;

      case R.id.btn_eraser:
        if (isChecked && mBrushCb.isChecked()) {
          mBrushCb.setChecked(false);
        }
        if (isChecked) {
          mScrawlGLTool.V();
          PreferenceHelper.setShowEraserTips(getContext(), false);
          mEraserTips.setVisibility(View.GONE);
        }
        break;

    }

    // J is called while either button is checked and F once both are off, so the mode follows the
    // combined state of the two.
    if (mEraserCb.isChecked() || mBrushCb.isChecked()) {
      mScrawlGLTool.J();
    } else {
      mScrawlGLTool.F();
    }
  }

  @Override
  public void onClick(View v) {
    // Undo and redo go to the base class and skip all adjustment handling.
    if (v.getId() == R.id.btn_undo || v.getId() == R.id.btn_redo) {
      super.onClick(v);
      return;
    }
    // Tapping the button that is already selected does nothing, so its slider value is not
    // reloaded from the map.
    if (lastView != null && v.getId() == lastView.getId()) {
      return;
    }
    switch (v.getId()) {
      case R.id.rl_contrast:
        mCurrentType = EnhanceFragment.CONTRAST_TYPE;
        // Two-sided range of -100..100 for contrast, saturation, highlights, shadows, brightness
        // and temperature; sharpen, fade and grain use 0..100.
        mSeekBar.setRange(0.5f, -100, 100);
        setSelected(v);
        break;
      case R.id.rl_sharpen:
        mCurrentType = EnhanceFragment.SHARPEN_TYPE;
        mSeekBar.setRange(0f, 0, 100);
        setSelected(v);
        break;
      case R.id.rl_stauration:
        mCurrentType = EnhanceFragment.SATURATION_TYPE;
        mSeekBar.setRange(0.5f, -100, 100);
        setSelected(v);
        break;
      case R.id.rl_highlights:
        mCurrentType = EnhanceFragment.HIGHLIGHT_TYPE;
        mSeekBar.setRange(0.5f, -100, 100);
        setSelected(v);
        break;
      case R.id.rl_shadows:
        mCurrentType = EnhanceFragment.SHADOW_TYPE;
        mSeekBar.setRange(0.5f, -100, 100);
        setSelected(v);
        break;
      case R.id.rl_brightness:
        mCurrentType = EnhanceFragment.BRIGHTNESS_TYPE;
        mSeekBar.setRange(0.5f, -100, 100);
        setSelected(v);
        break;
      case R.id.rl_tempurature:
        mCurrentType = EnhanceFragment.TEMP_TYPE;
        mSeekBar.setRange(0.5f, -100, 100);
        setSelected(v);
        break;
      case R.id.rl_fade:
        mCurrentType = EnhanceFragment.FADE_TYPE;
        mSeekBar.setRange(0f, 0, 100);
        setSelected(v);
        break;
      case R.id.rl_garin:
        mCurrentType = EnhanceFragment.GRAIN_TYPE;
        mSeekBar.setRange(0f, 0, 100);
        setSelected(v);
        break;
    }

    // Restores the committed value for this button, or 0 if no value was ever released; for
    // example, contrast released at 40 comes back as 40.
    if (mSeekBarMap.containsKey(v.getId())) {
      mSeekBar.setProgress(mSeekBarMap.get(v.getId()));
    } else {
      mSeekBar.setProgress(0f);
    }
    // Only a positive value gets the text here, so a restored negative value stays hidden until
    // the slider is touched.
    if (mSeekBar.getProgress() > 0) {
      showProgressTv(mSeekBar.getProgress() + "");
    }

    // Updated last, so that setSelected above could deselect the previous button.
    lastView = v;
  }

  /**
   * True while the compare tip popup is shown; it holds back the eraser tip.
   */
  private boolean compareTipisShow = false;

  @Override
  protected void onCompareTipPopupWindowDismiss() {
    if (isDestroyView) {
      return;
    }
    compareTipisShow = false;
    // Checks the eraser tip again now that the compare tip no longer covers it.
    showEraserBtn();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super
        .onCreateView(inflater, container, savedInstanceState);
    // Binding happens after the base class inflates the view, so every @BindView field is null
    // before this line.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Sets every bound view to null; a second call throws, so this relies on the view being
    // destroyed only once.
    unbinder.unbind();
  }

  @Override
  public void onProgressChanged(boolean isStop, int progress, float motionX) {
    // Callbacks that arrive after teardown are dropped, because the bound views are null by then.
    if (isDestroyView || mSeekBar == null) {
      return;
    }
    mEffectProgress = progress;
    // Slider units become tool units by dividing by 100; for example, brightness at 50 sends 0.5.
    if (mCurrentType == EnhanceFragment.BRIGHTNESS_TYPE) {
      mScrawlGLTool.setBrightness(mEffectProgress / 100.0f);
    } else if (mCurrentType == EnhanceFragment.CONTRAST_TYPE) {
      // Contrast is sent negated: slider +40 sends -0.4 and -40 sends 0.4.
      mScrawlGLTool.setContrast(-1 * mEffectProgress / 100 );
    } else if (mCurrentType == EnhanceFragment.SATURATION_TYPE) {
      mScrawlGLTool.setSaturation(mEffectProgress / 100.0f);
    } else if (mCurrentType == EnhanceFragment.SHARPEN_TYPE) {
      mScrawlGLTool.setSharpen(mEffectProgress / 100.0f);
    } else if (mCurrentType == EnhanceFragment.HIGHLIGHT_TYPE) {
      mScrawlGLTool.setHighlight(mEffectProgress / 100.0f);
    } else if (mCurrentType == EnhanceFragment.SHADOW_TYPE) {
      mScrawlGLTool.setShadow(mEffectProgress / 100.0f);
    } else if (mCurrentType == EnhanceFragment.TEMP_TYPE) {
      mScrawlGLTool.setTemperature(mEffectProgress / 100.0f);
    } else if (mCurrentType == EnhanceFragment.FADE_TYPE) {
      mScrawlGLTool.setFade(mEffectProgress / 100.0f);
    } else if (mCurrentType == EnhanceFragment.GRAIN_TYPE) {
      // Grain also needs the bitmap size captured in loadData.
      mScrawlGLTool.setGrain(mEffectProgress / 100.0f, mBitmapWidth, mBitmapHeight);
    } else if (mCurrentType == EnhanceFragment.PRISM_TYPE) {
      mScrawlGLTool.setPrism(0.005f + progress / 100.0f * 0.045f);
    }
    // Redraws once after whichever setter ran.
    mScrawlGLTool.w();
    // Two-sided ranges get an explicit sign on positive values: 30 shows "+30", -20 shows "-20"
    // and 0 shows "0". One-sided ranges show the bare number.
    showProgressTv(mSeekBar.getMin() == -100 ?
        (mEffectProgress > 0 ? "+" : "") + (int) mEffectProgress
        : (int) mEffectProgress + "");
    effectMap.put(mCurrentType, mEffectProgress);
  }

  @Override
  protected void onScrawlStart() {
    // Mode SCRAWL_SEVERE is logged as eraser use, and any other mode as brush use.
    if (mScrawlGLTool.K() == AbsBaseScrawlGroup.ScrawlMode.SCRAWL_SEVERE) {
      if (!isReportEraserEvent) {
        isReportEraserEvent = true;
        EventTracker.logEvent("tools_enhance_eraser_use");
      }
    } else if (!isReportBrushEvent) {
      isReportBrushEvent = true;
      EventTracker.logEvent("tools_enhance_brush_use");
    }
  }

  @Override
  protected void onScrawlUp() {
    if (!isAdded() || isDestroyView) {
      return;
    }
    // After a stroke in SCRAWL_SEVERE mode the brush button is shown, with its tip if the
    // preference allows it.
    if (mScrawlGLTool.K() == AbsBaseScrawlGroup.ScrawlMode.SCRAWL_SEVERE) {
      showBrushBtn();
    }
  }

  @Override
  public void onProgressDisableTouch() {

  }

  @Override
  public void onStartTrackingTouch() {
    if (isUnused) {
      isUnused = false;
      EventTracker.logEvent("tools_enhance_use");
    }
    // Shows the compare button and the current value as soon as dragging starts, before any value
    // is committed.
    if (btnOri != null) {
      btnOri.setVisibility(View.VISIBLE);
      showProgressTv(mSeekBar.getProgress() + "");
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (v.getId()) {
      case R.id.btn_eraser:
      case R.id.btn_brush:
        // Every event on brush or eraser also drives the base class's scrawl-area animation.
        super.onTouchShowScrawlAreaAnim(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          btnDownTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          // A hold of 200 ms or more counts as a peek, not a tap. The up event is consumed so the
          // check box does not toggle, and the pressed state is cleared by hand.
          if (System.currentTimeMillis() - btnDownTime >= 200) {
            mBrushCb.setPressed(false);
            mEraserCb.setPressed(false);
            return true;
          }
        }
        break;
    }
    // Short taps and all other views fall through to the base handler.
    return super.onTouch(v, event);
  }

  @Override
  protected void showOrDismissCompareTip() {
    // The compare tip is shown only when a committed effect exists, and the flag set here holds
    // back the eraser tip until the popup is dismissed.
    if (hasEffect()) {
      showCompareTipPopupWindow(btnOri);
      compareTipisShow = true;
    } else {
      dismissCompareTipPopupWindow();
    }
  }

  @Override
  protected void updateButtonStatus() {
    super.updateButtonStatus();
    // After teardown the bound views are null, so the effect bar is refreshed only while the view
    // exists.
    if (!isDestroyView) {
      checkEffectView();
    }
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_enhance;
  }
}
