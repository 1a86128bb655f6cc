/*
 * Skin-smoothing screen where the user paints mild or severe smoothing onto the photo with the
 * scrawl GL tool that the base class drives. initWidgets calls initViews to wire the two strength
 * buttons, highlight mild by default, show the one-time guide and attach the pen-size control. The
 * GL tool is created only in initData, after the attach animation ends, and onTouch ignores every
 * touch until then. A press on a strength button switches mCurrentMode, tells the tool which
 * strength to use and swaps the button icons, with clearIconStatus first resetting the previously
 * active button.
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

import com.meitu.library.opengl.tool.PurchaseLoadEvent;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseScrawlFragment;

/**
 * 美化-磨皮界面
 */
public class SmoothFragment extends BaseScrawlFragment<PurchaseLoadEvent> {
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_smooth;
    }

    private ImageView mIvSmoothMild; // 轻度按钮
    private ImageView mIvSmoothSevere; // 重度按钮

    private TextView mTvSmoothMild;
    private TextView mTvSmoothSevere;

    /**
     * Runs from initWidgets before the GL tool exists, so it only sets up views and touches no
     * tool state.
     */
    private void initViews(View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_canvas_title)).setText(R.string.edit_main_smooth);

        // Touch listeners rather than click listeners, so that onTouch can pass every event on to
        // onTouchShowScrawlAreaAnim.
        rootView.findViewById(R.id.rl_btn_smooth_severe).setOnTouchListener(this);
        rootView.findViewById(R.id.rl_btn_smooth_mild).setOnTouchListener(this);

        mIvSmoothSevere = rootView.findViewById(R.id.ic_smooth_severe);
        mIvSmoothMild = rootView.findViewById(R.id.ic_smooth_mild);

        mTvSmoothSevere = rootView.findViewById(R.id.tv_smooth_severe);
        mTvSmoothMild = rootView.findViewById(R.id.tv_smooth_mild);

        // Mild starts highlighted to match the useMildSmooth call and SCRAWL_MILD mode that
        // initData sets later; changing one without the other makes the highlighted button and the
        // active brush disagree.
        mIvSmoothMild.setImageResource(R.drawable.ic_smooth_mild_pressed);
        mTvSmoothMild.setTextColor(getResources().getColor(R.color.color_ff813c));
        
        // The flag is written false right after the guide is shown, so the guide appears only
        // while the stored flag still reads true.
        if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_SMOOTH")) {
            showNewGuide(rootView, R.string.edit_main_smooth, R.string.help_description_smooth,
                    R.drawable.ic_help_smooth, R.drawable.beauty_help_smooth,
                    Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_smooth));
            PreferenceHelper.putBoolean(mActivity, "IS_FIRST_SMOOTH", false);
        }

        addPenSizeAdjustFunction(rootView, rootView.findViewById(R.id.sb_text_view));

    }

    private void initData() {
        // The tool is built on the base class's surface view, overlay view and config; initGLTool
        // runs before the strength is chosen, and enterScrawlMode runs last, once the mode is set.
        mScrawlGLTool = new PurchaseLoadEvent(mActivity, mGLSurfaceView,
                mUpShowView, mGLConfig);

        initGLTool();
        mScrawlGLTool.useMildSmooth();
        mCurrentMode = Mode.SCRAWL_MILD;
        mScrawlGLTool.enterScrawlMode();
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventTracker.logEvent("retouch_smooth_save");
        // The "use" event also requires a created GL tool, which exists only after the attach
        // animation has finished.
        if (btnUndo.getVisibility() == View.VISIBLE && mScrawlGLTool != null) {
            EventTracker.logEvent("retouch_smooth_use");
        }
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("retouch_smooth_discard");
        if (btnUndo.getVisibility() == View.VISIBLE && mScrawlGLTool != null) {
            EventTracker.logEvent("retouch_smooth_use");
        }
    }

    /**
     * 清除图标状态
     */
    @Override
    protected void clearIconStatus() {
        super.clearIconStatus();

        int colorTextDrawable = R.color.color_sub_edit_bottom_menu_text;
        ColorStateList colorTextList = getResources().getColorStateList(colorTextDrawable);
        // Only the button of the mode still stored in mCurrentMode is reset; callers assign the
        // new mode after this call.
        if (mCurrentMode == Mode.SCRAWL_MILD) {
            // 轻微磨皮
            mIvSmoothMild.setImageResource(R.drawable.selector_ic_smooth_mild);
            mTvSmoothMild.setTextColor(colorTextList);
        } else if (mCurrentMode == Mode.SCRAWL_SEVERE) {
            // 重度磨皮
            mIvSmoothSevere.setImageResource(R.drawable.selector_ic_smooth_severe);
            mTvSmoothSevere.setTextColor(colorTextList);
        }
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 12);
        startActivity(intent);

        EventTracker.logEvent("retouch_smooth_tutorial");
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initViews(mRootView);
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        // initData runs before the base handling, so mScrawlGLTool is already set when that
        // handling runs.
        initData();
        super.onFragmentAttachAnimEnd();
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Before initData has created the tool, every touch returns false and so is not consumed.
        if (mScrawlGLTool == null) return false;
        switch (v.getId()) {
            case R.id.rl_btn_smooth_mild: // 轻微磨皮
                return onTouchSmoothMild(event);
            case R.id.rl_btn_smooth_severe: // 重度磨皮
                return onTouchSmoothSevere(event);
            default:
                return super.onTouch(v, event);
        }
    }

    @Override
    protected void selectLastMode() {
        super.selectLastMode();

        // Restores the button highlight and tool strength for the remembered mode; other modes are
        // left to the base handling.
        switch (mLastMode) {
            case SCRAWL_MILD:
                smoothMildBtnSelected();
                break;
            case SCRAWL_SEVERE:
                smoothSevereBtnSelected();
                break;
            default:
                break;
        }
    }

    private boolean onTouchSmoothMild(MotionEvent event) {
        // The switch happens only on ACTION_DOWN and only when mild is not already active, so move
        // and up events do not reapply it; every event still goes to the area animation, and that
        // method's result is returned.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mCurrentMode != Mode.SCRAWL_MILD) {
            // 轻微磨皮
            smoothMildBtnSelected();
        }

        return super.onTouchShowScrawlAreaAnim(event);
    }

    private boolean onTouchSmoothSevere(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mCurrentMode != Mode.SCRAWL_SEVERE) {
            smoothSevereBtnSelected();
        }
        return super.onTouchShowScrawlAreaAnim(event);
    }

    /**
     * 轻微磨皮按钮触发
     */
    private void smoothMildBtnSelected() {
        // 清除上个模式
        clearIconStatus();
        // clearIconStatus must run before this assignment, because it reads the old mode to decide
        // which button to reset.
        mCurrentMode = Mode.SCRAWL_MILD;
        mScrawlGLTool.useMildSmooth();
        mIvSmoothMild.setImageResource(R.drawable.ic_smooth_mild_pressed);
        mTvSmoothMild.setTextColor(getResources().getColor(R.color.color_ff813c));

    }

    /**
     * 重度磨皮按钮触发
     */
    private void smoothSevereBtnSelected() {
        // Same order as the mild case: reset the old button, then set the mode and the tool
        // strength, then highlight.
        clearIconStatus();
        mCurrentMode = Mode.SCRAWL_SEVERE;
        mScrawlGLTool.useSevereSmooth();
        mIvSmoothSevere.setImageResource(R.drawable.ic_smooth_severe_pressed);
        mTvSmoothSevere.setTextColor(getResources().getColor(R.color.color_ff813c));

    }
}
