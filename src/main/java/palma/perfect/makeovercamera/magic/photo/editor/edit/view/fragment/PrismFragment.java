/*
 * Shows a prism effect drawn by a GL scrawl tool around a focus area that the user positions on an
 * overlay view. loadData builds the tool, then, once the overlay has been laid out, derives the
 * default focus radius and the tool's image scale from the bitmap and overlay sizes. The seek bar
 * and the less/more buttons set the scrawl width and request a render. Touch and transform
 * callbacks from the GL tool are forwarded to the overlay on the main thread, and every focus
 * change ends with updateFocus and a render. Undo and redo clicks go to the base fragment.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.ViewAnimUtils;
import com.meitu.library.opengl.config.ScrawlConfig;
import com.meitu.library.opengl.listener.GLGestureListener;
import com.meitu.library.opengl.tune.BaseTuneGroup;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseScrawlFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.PrismFocusView;
import palma.perfect.makeovercamera.magic.photo.editor.engine.gl.effect.PrismGLTool;

public class PrismFragment extends BaseScrawlFragment<PrismGLTool> implements View.OnClickListener {
    /**
     * The starting seek bar value; by the formula in onProgressChanged, 50 gives a width ratio of
     * 0.0275, the same value loadData renders first.
     */
    private static final int DEFAULT_PROGRESS = 50;
    private PrismFocusView mPrismFocusView;
    private SeekBar mSeekBar;

    private int mBitmapWidth;
    private int mBitmapHeight;
    private float widthRatio = 1.0f;
    private float heightRatio = 1.0f;
    private TextView mSb_text_view;
    /**
     * True while the seek bar shows the zero-value thumb, so the thumb drawable is only swapped
     * when progress enters or leaves 0.
     */
    private boolean isEmptyProgress;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_prism;
    }

    @Override
    protected void updateButtonStatus() {
        // Returns early until the tool and the three buttons exist; the original button is then
        // always shown, and undo/redo are enabled from the tool's history.
        if (mScrawlGLTool == null || btnOri == null || btnUndo == null || btnRedo == null)
            return;
        btnOri.setVisibility(View.VISIBLE);
        btnUndo.setEnabled(mScrawlGLTool.canUndo());
        btnRedo.setEnabled(mScrawlGLTool.canRedo());
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initViews(mRootView);
        loadData();
    }

    private void initViews(View view) {
        RedDotManager.INSTANCE.removeDot(RedDot.DotTools.Prism.class.getName());
        TextView title = view.findViewById(R.id.tv_title);
        mSb_text_view = view.findViewById(R.id.sb_text_view);
        title.setText(R.string.beauty_main_prism);
        view.findViewById(R.id.iv_prism_less).setOnClickListener(this);
        view.findViewById(R.id.iv_prism_more).setOnClickListener(this);
        mPrismFocusView = view.findViewById(R.id.focus_view);
        mSeekBar = view.findViewById(R.id.sb_prism_progress);
        //设置默认强度
        mSeekBar.setProgress(DEFAULT_PROGRESS);
        // The listener does not check fromUser, so setProgress calls from onClick also update the
        // width, the render and the value label.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0 && !isEmptyProgress) {
                    isEmptyProgress = true;
                    seekBar.setThumb(mActivity.getResources().getDrawable(R.drawable.sb_zero_thumb));
                } else if (isEmptyProgress) {
                    isEmptyProgress = false;
                    seekBar.setThumb(mActivity.getResources().getDrawable(R.drawable.sb_thumb));
                }
                // Maps progress 0..100 linearly onto 0.005..0.05: 0 gives 0.005, 50 gives 0.0275,
                // 100 gives 0.05.
                float scrawlWidthRatio = 0.005f + progress / 100f * 0.045f;
                ((PrismGLTool) mScrawlGLTool).setScrawlWidthRatio(scrawlWidthRatio);
                ((PrismGLTool) mScrawlGLTool).requestRender();
                mSb_text_view.setText(String.valueOf(progress));
                // At zero strength the original button is hidden; onStartTrackingTouch shows it
                // again on the next drag.
                if (progress == 0) {
                    btnOri.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag shows the focus ring, switches the tool to scrawl display, logs
                // use and fades in the value label.
                btnOri.setVisibility(View.VISIBLE);
                mPrismFocusView.showFocus();
                mScrawlGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_SCRAWL);
                EventTracker.logEvent("tools_prism_use");
                ViewAnimUtils.animateVisibility(true, mSb_text_view);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPrismFocusView.delayHideFocus();
                // The value label fades out 500 ms after the drag ends, while the focus ring hides
                // on its own delay.
                mHandler.postDelayed(() -> ViewAnimUtils.animateVisibility(false, mSb_text_view), 500);
            }
        });
        btnOri.setVisibility(View.VISIBLE);
        // The tutorial guide is shown only while the first-run flag is true, then the flag is
        // cleared so it appears once.
        if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_PRISM")) {
            showNewGuide(view, R.string.beauty_main_prism, R.string.prism2_tutorial, R.drawable.ic_help_prism, R.drawable.cover_prism, Uri.parse(BaseEditFragment.HEAD_STR + R.raw.prism_tutorial));
            PreferenceHelper.putBoolean(mActivity, "IS_FIRST_PRISM", false);
        }
    }

    private void loadData() {
        ScrawlConfig config = new ScrawlConfig();
        config.autoRender = false;
        // Keeps up to 5 history steps for undo/redo and keeps the source image; rendering happens
        // only on explicit requestRender calls.
        config.maxHistory = 5;
        config.keepSource = true;
        mScrawlGLTool = new PrismGLTool(getContext(), mGLSurfaceView, config, mPrismFocusView);
        // Queued with post so it runs after the current UI pass, when the overlay's width and
        // height, used as divisors below, are expected to be set.
        mPrismFocusView.post(() -> {
            ((PrismGLTool) mScrawlGLTool).setFocusRadius(mPrismFocusView.getCurrentRadius());
            ((PrismGLTool) mScrawlGLTool).initEffect();
            mBitmapWidth = mEditController.getBitmap().getWidth();
            mBitmapHeight = mEditController.getBitmap().getHeight();
            // Bitmap pixels per overlay pixel on each axis, e.g. a 2000x1500 bitmap in a 1000x1000
            // overlay gives 2.0 and 1.5.
            widthRatio = mBitmapWidth * 1.0f / mPrismFocusView.getWidth() * 1.0f;
            heightRatio = mBitmapHeight * 1.0f / mPrismFocusView.getHeight() * 1.0f;
            // realRadius uses the bitmap's longer side, and the ratio is the larger one (the fit
            // scale). In the example, realRadius is 1000 and ratio is 2.0. bitmapRadius is 500 view
            // px, so the default focus radius is 250 and setImageScale gets (2.0, 500).
            int mBitmapWidthOrHeight = mBitmapHeight > mBitmapWidth ? mBitmapHeight : mBitmapWidth;
            float realRadius = mBitmapWidthOrHeight / 2f;
            float ratio = Math.max(widthRatio, heightRatio);
            float bitmapRadius = realRadius / ratio;
            mPrismFocusView.setDefaultRadius(bitmapRadius / 2f);
            mPrismFocusView.invalidate();
            ((PrismGLTool) mScrawlGLTool).setImageScale(ratio, (int) (realRadius / 2));
            ((PrismGLTool) mScrawlGLTool).updateFocus();
            ((PrismGLTool) mScrawlGLTool).setScrawlWidthRatio(0.0275f);
            ((PrismGLTool) mScrawlGLTool).requestRender();
        });
        // Dragging the focus on the overlay logs use and re-renders with the new focus.
        mPrismFocusView.setOnFocusChangeListener(point -> {
            EventTracker.logEvent("tools_prism_use");
            ((PrismGLTool) mScrawlGLTool).updateFocus();
            ((PrismGLTool) mScrawlGLTool).requestRender();
        });
        // The GL tool reports gestures here; raw touches go to the overlay, and gesture ends
        // refresh the focus and render.
        mScrawlGLTool.setTouchListener(new PrismGLTool.PrismTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                mPrismFocusView.handleTouch(event);
            }

            @Override
            public void onTouchEnd() {
                EventTracker.logEvent("tools_prism_use");
                ((PrismGLTool) mScrawlGLTool).updateFocus();
                ((PrismGLTool) mScrawlGLTool).requestRender();
            }

            @Override
            public void onFocusHide() {
                // The overlay is a view, so hiding it is routed to the main thread.
                ThreadHelper.runOnMainThread(() -> mPrismFocusView.hideFocus());
            }

            @Override
            public void onGLEvent(GLGestureListener glManager) {
                ((PrismGLTool) mScrawlGLTool).updateFocus();
            }

            @Override
            public void onTransform(float offsetX, float offsetY, float zoom, boolean isScale) {
                // Pan and zoom are mirrored onto the overlay so the drawn focus ring stays aligned
                // with the transformed image before the focus is recomputed.
                ThreadHelper.runOnMainThread(() -> {
                    if (isScale) {
                        mPrismFocusView.startScale();
                    }
                    mPrismFocusView.updateTransform(offsetX, offsetY, zoom);
                    ((PrismGLTool) mScrawlGLTool).updateFocus();
                    ((PrismGLTool) mScrawlGLTool).requestRender();
                });
            }
        });
        // Called after the tool and its listeners are set up.
        initGLTool();
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 25);
        startActivity(intent);
        EventTracker.logEvent("tools_prism_tutorial");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_prism_less:
                mPrismFocusView.showFocus();
                // Steps down by 10 and clamps at 0, e.g. 5 becomes 0.
                mSeekBar.setProgress(mSeekBar.getProgress() - 10 > 0 ? mSeekBar.getProgress() - 10 : 0);
                mScrawlGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_SCRAWL);
                break;
            case R.id.iv_prism_more:
                mPrismFocusView.showFocus();
                // Steps up by 10 and clamps at 100, e.g. 95 becomes 100.
                mSeekBar.setProgress(mSeekBar.getProgress() + 10 < 100 ? mSeekBar.getProgress() + 10 : 100);
                mScrawlGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_SCRAWL);
                break;
            // Undo and redo share the base fragment's handling.
            case R.id.btn_undo:
            case R.id.btn_redo:
                super.onClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tool is created in loadData, so it may not exist yet; when it does, the scrawl
        // display is restored.
        if (mScrawlGLTool != null) {
            mScrawlGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_SCRAWL);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mScrawlGLTool != null) {
            // Frees the GL tool after the base class has torn down the view.
            mScrawlGLTool.release();
        }
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("tools_prism_discard");
    }

    @Override
    protected void statisticsOk() {
        EventTracker.logEvent("tools_prism_save");
    }

}
