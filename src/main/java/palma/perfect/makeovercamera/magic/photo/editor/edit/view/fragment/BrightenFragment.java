/*
 * Sets up the eye-brightening screen. It builds the scrawl tool, computes a brightened copy of the
 * editor's bitmap in a task passed to AppExecutors.execute, and hands that copy to the tool for
 * rendering. A single menu button switches into scrawl mode on touch, and its icon state follows
 * mCurrentMode. The analytics hooks log discard, save and use events.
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
import com.meitu.core.processor.EyeBrightProcessor;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.h.p;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseScrawlFragment;

/**
 * 变亮
 */
public class BrightenFragment extends BaseScrawlFragment<p> {

    /**
     * Icon and label of the only menu button; both are set to the pressed look on entry.
     */
    private ImageView ivBrighten;
    private TextView tvBrighten;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_brighten;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Views are wired before initData starts the background processing.
        initViews(mRootView);
        initData();
    }

    private void initData() {
        // Created before initGLTool and before the task below casts it back to p.
        mScrawlGLTool = new p(mActivity, mGLSurfaceView, mUpShowView, mGLConfig);

        initGLTool();

        AppExecutors.execute(() -> {
            NativeBitmap bmp = mEditController.getBitmap();

            // Only null or recycled bitmaps are skipped; width and height are not checked here.
            if (bmp != null && !bmp.isRecycled()) {
                // The controller's bitmap is only read, and the copy is brightened and handed
                // over.
                NativeBitmap copy = bmp.copy();
                // One pass over the whole copy with the fixed arguments 16 and 30; no face
                // detection is involved.
                EyeBrightProcessor.brightProc(copy, 16, 30);
                ((p) mScrawlGLTool).setProcessedBitmap(copy, true);
                ((p) mScrawlGLTool).requestRender();
            }
        });
    }

    private void initViews(View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_sub_edit_title)).setText(R.string.edit_main_brighten);
        // A touch listener rather than a click listener, so ACTION_DOWN selects the mode and every
        // event reaches the scrawl-area animation.
        rootView.findViewById(R.id.rl_btn_brighten).setOnTouchListener(this);
        ivBrighten = rootView.findViewById(R.id.ic_brighten);
        tvBrighten = rootView.findViewById(R.id.tv_brighten);

        ivBrighten.setImageResource(R.drawable.ic_main_brighten_pressed);
        tvBrighten.setTextColor(getResources().getColor(R.color.color_ff813c));

        // 第一次进入变亮，展示提示
        if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_BRIGHTEN")) {
            // Shown while IS_FIRST_BRIGHTEN reads true; the flag is cleared right after, so later
            // entries skip the guide.
            showNewGuide(rootView, R.string.edit_main_brighten, R.string.help_description_brighten,
                    R.drawable.ic_help_brighten, R.drawable.beauty_help_brighten, Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_brighten));
            PreferenceHelper.putBoolean(mActivity, "IS_FIRST_BRIGHTEN", false);
        }
        // Pen size controls are attached to the label found in this layout.
        addPenSizeAdjustFunction(rootView, (TextView) rootView.findViewById(R.id.sb_text_view));
    }

    /**
     * Selects scrawl mode on ACTION_DOWN if it is not already active, then returns the base
     * animation handler's result for every event.
     */
    private boolean onTouchBrighten(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCurrentMode != Mode.SCRAWL_SEVERE) {
                scrawlSevereBtnSelected();
            }
        }
        return super.onTouchShowScrawlAreaAnim(event);
    }

    /**
     * 选中变亮涂抹模式
     */
    private void scrawlSevereBtnSelected() {
        // Called while mCurrentMode still holds the previous mode, so the previously selected
        // button is reset before this one is marked pressed.
        clearIconStatus();

        mCurrentMode = Mode.SCRAWL_SEVERE;
        mScrawlGLTool.enterScrawlMode();
        ivBrighten.setImageResource(R.drawable.ic_main_brighten_pressed);
        tvBrighten.setTextColor(getResources().getColor(R.color.color_ff813c));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.rl_btn_brighten:
                return onTouchBrighten(event);
        }
        return super.onTouch(view, event);
    }

    @Override
    protected void clearIconStatus() {
        super.clearIconStatus();
        ColorStateList colorStateList = this.getResources().getColorStateList(R.color.color_sub_edit_bottom_menu_text);
        // Resets this button only if its mode is the current one.
        if (mCurrentMode == Mode.SCRAWL_SEVERE) {
            ivBrighten.setImageResource(R.drawable.selector_ic_sub_brighten);
            tvBrighten.setTextColor(colorStateList);
        }
    }

    /**
     * 恢复上次选中的模式
     */
    @Override
    protected void selectLastMode() {
        super.selectLastMode();
        // Only SCRAWL_SEVERE is restored here; other modes are left to the base implementation.
        switch (mLastMode) {
            case SCRAWL_SEVERE:
                scrawlSevereBtnSelected();
                break;
        }
    }

    /**
     * 数据统计：放弃编辑
     */
    @Override
    protected void statisticsCancel() {
        // The use event accompanies the discard event when the effect changed or strokes were
        // drawn.
        EventTracker.logEvent("retouch_brighten_discard");
        if (mScrawlGLTool.isEffectChanged() || mScrawlGLTool.isScrawled()) {
            EventTracker.logEvent("retouch_brighten_use");
        }
    }

    /**
     * 数据统计：保存编辑
     */
    @Override
    protected void statisticsOk() {
        super.statisticsOk();

        EventTracker.logEvent("retouch_brighten_save");
        // Logged after the save event, under the same condition as on discard.
        if (mScrawlGLTool.isEffectChanged() || mScrawlGLTool.isScrawled()) {
            EventTracker.logEvent("retouch_brighten_use");
        }
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        // Extra 7 is passed unchanged to the help activity.
        intent.putExtra("EXTRA_FROM", 7);
        startActivity(intent);
        EventTracker.logEvent("retouch_brighten_tutorial");
    }
}
