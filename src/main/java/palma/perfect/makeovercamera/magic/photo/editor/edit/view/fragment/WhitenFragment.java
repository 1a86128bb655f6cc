/*
 * Teeth-whitening tool screen. A background task copies the current edit bitmap, runs the
 * whitening processor on the copy, and gives it to a WhitenGLTool as the processed layer for
 * scrawl mode. Pressing the whiten button enters scrawl mode (Mode.SCRAWL_SEVERE) and highlights
 * its icon and text; clearIconStatus removes that highlight and selectLastMode restores it.
 * Analytics log save or discard, and also "use" when the effect changed or anything was scrawled.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.AppExecutors;
import com.meitu.core.processor.TeethBeautyProcessor;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.tool.WhitenGLTool;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseScrawlFragment;

public class WhitenFragment extends BaseScrawlFragment<WhitenGLTool> {

  private ImageView ivWhiten;
  private TextView tvWhiten;


  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_whiten;
  }

  @Override
  protected void initWidgets() {
    super.initWidgets();
    initViews(mRootView);
    initData();
  }

  private void initViews(View view) {
    TextView textView = (TextView) view.findViewById(R.id.tv_title);
    textView.setText(R.string.edit_main_whiten);
    view.findViewById(R.id.rl_btn_whiten).setOnTouchListener(this);
    ivWhiten = (ImageView) view.findViewById(R.id.ic_whiten);
    tvWhiten = (TextView) view.findViewById(R.id.tv_whiten);

    // The whiten button starts out shown as selected.
    ivWhiten.setImageResource(R.drawable.ic_sub_whiten_pressed);
    tvWhiten.setTextColor(getResources().getColor(R.color.color_ff813c));


    // The first-use guide shows while the IS_FIRST_WHITEN preference reads true; clearing the flag
    // afterwards makes it appear once.
    if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_WHITEN")) {
      showNewGuide(view, R.string.edit_main_whiten, R.string.help_description_white, R.drawable.ic_help_whiten, R.drawable.beauty_help_whiten, Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_whiten));
      PreferenceHelper.putBoolean(mActivity, "IS_FIRST_WHITEN", false);
    }
    TextView tvNumSetStr = (TextView) view.findViewById(R.id.sb_text_view);
    addPenSizeAdjustFunction(view, tvNumSetStr);
  }

  private void initData() {
    mScrawlGLTool = new WhitenGLTool(mActivity, mGLSurfaceView, mUpShowView, mGLConfig);
    initGLTool();

    AppExecutors.execute(new Runnable() {
      @Override
      public void run() {
        // Runs on a worker thread. A null or recycled bitmap means no processed layer is set. The
        // copy leaves the controller's bitmap unchanged.
        NativeBitmap nativeBitmap = mEditController.getBitmap();
        if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
          NativeBitmap copy = nativeBitmap.copy();
          TeethBeautyProcessor.whiteProc(copy);
          mScrawlGLTool.setProcessedBitmap(copy, true);
          mScrawlGLTool.requestRender();
        }
      }
    });
  }

  @Override
  protected void clearIconStatus() {
    super.clearIconStatus();

    // Resets the whiten icon and label, to the selector drawable and the menu text color list,
    // only when whitening is the current mode.
    int[] sub = {R.color.color_sub_edit_bottom_menu_text};
    ColorStateList csl_sub = getResources().getColorStateList(sub[0]);

    if (mCurrentMode == Mode.SCRAWL_SEVERE) {
      ivWhiten.setImageResource(R.drawable.selector_ic_sub_whiten);
      tvWhiten.setTextColor(csl_sub);
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (v.getId()) {
      case R.id.rl_btn_whiten:
        return onTouchWhiten(event);
      default:
        return super.onTouch(v, event);
    }
  }

  private boolean onTouchWhiten(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Only ACTION_DOWN can switch modes, and only when whitening is not already active. Every
        // event, including down, then goes to the scrawl-area animation handler.
        if (mCurrentMode != Mode.SCRAWL_SEVERE) {
          scrawlSevereBtnSelected();
        }
        break;
    }
    return super.onTouchShowScrawlAreaAnim(event);
  }

  @Override
  protected void go2VideoHelp() {
    super.go2VideoHelp();
    Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
    // Starts the help video activity with EXTRA_FROM set to 8, then logs the tutorial event.
    intent.putExtra("EXTRA_FROM", 8);
    startActivity(intent);
    EventTracker.logEvent("retouch_whiten_tutorial");
  }

  private void scrawlSevereBtnSelected() {
    // clearIconStatus runs while mCurrentMode still holds the old mode, so an already active
    // whiten highlight is cleared and then reapplied below.
    clearIconStatus();
    mCurrentMode = Mode.SCRAWL_SEVERE;
    mScrawlGLTool.enterScrawlMode();
    ivWhiten.setImageResource(R.drawable.ic_sub_whiten_pressed);
    tvWhiten.setTextColor(getResources().getColor(R.color.color_ff813c));
  }

  @Override
  protected void selectLastMode() {
    super.selectLastMode();

    // Only SCRAWL_SEVERE is restored here; any other last mode gets nothing beyond
    // super.selectLastMode.
    switch (mLastMode) {
      case SCRAWL_SEVERE:
        scrawlSevereBtnSelected();
        break;
    }
  }


  @Override
  protected void statisticsCancel() {
    EventTracker.logEvent("retouch_whiten_discard");
    // "use" is logged when the processed effect changed or any stroke was drawn, even though the
    // work is being discarded.
    if (mScrawlGLTool.isEffectChanged() || mScrawlGLTool.isScrawled()) {
      EventTracker.logEvent("retouch_whiten_use");
    }
  }

  @Override
  protected void statisticsOk() {
    super.statisticsOk();
    EventTracker.logEvent("retouch_whiten_save");
    if (mScrawlGLTool.isEffectChanged() || mScrawlGLTool.isScrawled()) {
      EventTracker.logEvent("retouch_whiten_use");
    }
  }
}
