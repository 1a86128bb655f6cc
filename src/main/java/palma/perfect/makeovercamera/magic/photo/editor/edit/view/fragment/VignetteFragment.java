/*
 * Vignette tool screen. Setup copies the current edit bitmap on a background thread, darkens its
 * corners, and gives it to a VignetteGLTool, which blends it at an alpha set by the seek bar
 * (progress / 100). The less and add buttons move the same seek bar, so every strength change goes
 * through one listener. Confirming applies the tool's result bitmap to the edit controller off the
 * main thread and then finishes on the main thread. The GL surface is disabled while this fragment
 * is set up and re-enabled on destroy.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.ViewAnimUtils;
import com.makeup.library.common.util.DebugLog;
import com.meitu.core.processor.DarkCornerProcessor;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.tool.VignetteGLTool;
import com.meitu.library.opengl.tune.BaseTuneGroup;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseOpenGlFragment;

public class VignetteFragment extends BaseOpenGlFragment {

    /**
     * Initial seek bar value; it matches the 0.5 alpha that initData sets, so the bar and the
     * effect agree before the user touches anything.
     */
    private static final int DEFAULT_PROGRESS = 50;

    private SeekBar mSeekBar;
    private TextView mSb_text_view;
    /**
     * True while the zero-position thumb is shown, so the drawable is swapped only on a transition
     * rather than on every change.
     */
    private boolean isEmptyProgress;

    private VignetteGLTool mVignetteGLTool;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vignette;
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        // initWidgets normally creates the tool already; this builds it only if that has not
        // happened, so one surface never gets two tools.
        if (mVignetteGLTool == null) {
            initData();
        }
        super.onFragmentAttachAnimEnd();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initViews(mRootView);
        initData();
        mRootView.setClickable(true);
    }

    private void initViews(View view) {
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        mSb_text_view = view.findViewById(R.id.sb_text_view);
        tv_title.setText(R.string.edit_main_vignette);
        view.findViewById(R.id.ib_compare).setVisibility(View.GONE);
        view.findViewById(R.id.ic_vignette_less).setOnClickListener(this);
        view.findViewById(R.id.ic_vignette_add).setOnClickListener(this);
        mGLSurfaceView.setEnabled(false);

        mSeekBar = view.findViewById(R.id.sb_vignette_alpha);
        mSeekBar.setProgress(DEFAULT_PROGRESS);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Before the tool exists, only the thumb and the label update. Alpha is linear in
                // progress: 30 gives 0.3. Each change re-checks whether the compare button shows.
                if (mVignetteGLTool != null) {
                    mVignetteGLTool.setEffectAlpha(progress / 100f);
                    updateButtonStatus();
                }
                // Reaching 0 switches to the zero thumb; any later change while the flag is set
                // restores the normal thumb.
                if (progress == 0 && !isEmptyProgress) {
                    isEmptyProgress = true;
                    seekBar.setThumb(mActivity.getResources().getDrawable(R.drawable.sb_zero_thumb));
                } else if (isEmptyProgress) {
                    isEmptyProgress = false;
                    seekBar.setThumb(mActivity.getResources().getDrawable(R.drawable.sb_thumb));
                }
                mSb_text_view.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ViewAnimUtils.animateVisibility(true, new View[]{mSb_text_view});
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value label fades out 500 ms after the finger lifts.
                mHandler.postDelayed(() -> ViewAnimUtils.animateVisibility(false, new View[]{mSb_text_view}), 500);
            }
        });
    }


    private void initData() {
        mVignetteGLTool = new VignetteGLTool(mActivity, mGLSurfaceView);
        mVignetteGLTool.initialize();

        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. A null or recycled bitmap leaves the tool with no
                // effect bitmap. The copy keeps the controller's bitmap untouched until ok applies
                // the result.
                NativeBitmap nativeBitmap = mEditController.getBitmap();
                if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
                    NativeBitmap copy = nativeBitmap.copy();
                    DarkCornerProcessor.darkCorner(copy, 13);
                    mVignetteGLTool.setEffectBitmap(copy);
                    mVignetteGLTool.setEffectAlpha(0.5f);
                    mVignetteGLTool.requestRender();
                    // The compare button and tip popup are views, so their update is posted to
                    // mHandler instead of running on this worker thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateButtonStatus();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ic_vignette_less:
                // Steps of 10 clamped to 0..100: from 5, less gives 0; from 95, add gives 100.
                // setProgress then fires the listener, which updates the alpha.
                mSeekBar.setProgress(mSeekBar.getProgress() - 10 > 0 ? mSeekBar.getProgress() - 10 : 0);
                break;
            case R.id.ic_vignette_add:
                mSeekBar.setProgress(mSeekBar.getProgress() + 10 < 100 ? mSeekBar.getProgress() + 10 : 100);
                break;
            default:
                break;
        }
    }


    @Override
    protected void ok() {
        // A strength of 0 leaves nothing to apply, so confirming acts like cancel.
        if (mSeekBar.getProgress() == 0) {
            cancel();
            return;
        }

        // Blocks a second confirm while a save is already under way.
        if (isSaveing) {
            DebugLog.e(TAG, "isAsyDrawIng...");
            return;
        }
        statisticsProcessed();

        isSaveing = true;
        AppExecutors.execute(() -> {
            // The result bitmap is read and applied on a worker thread; super.ok runs back on
            // mHandler, and only when a sub-function listener is registered.
            mEditController.applyBitmap(mVignetteGLTool.getResultBitmap());
            if (mOnSubFunctionEventListener != null) {
                mHandler.post(() -> VignetteFragment.super.ok());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Undoes the setEnabled(false) from initViews before the base class tears down.
        mGLSurfaceView.setEnabled(true);
        super.onDestroy();
    }

    /**
     * 更新按钮状态
     * 当 效果发生变化的时候 对比按钮显示
     * 效果不变时 对比按钮隐藏
     */
    private void updateButtonStatus() {
        boolean isPreview = mVignetteGLTool != null && mVignetteGLTool.isEffectChanged();
        btnOri.setVisibility(isPreview ? View.VISIBLE : View.GONE);
        if (isPreview)
            showCompareTipPopupWindow(btnOri);
        else
            dismissCompareTipPopupWindow();
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("tools_vignette_discard");
        // "use" is logged together with "discard" whenever the effect differs from the original,
        // even though it was not saved.
        if ((mVignetteGLTool != null && mVignetteGLTool.isEffectChanged())) {
            EventTracker.logEvent("tools_vignette_use");
        }
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventTracker.logEvent("tools_vignette_save");
        if ((mVignetteGLTool != null && mVignetteGLTool.isEffectChanged())) {
            EventTracker.logEvent("tools_vignette_use");
        }
    }

    @Override
    protected void onTouchOri(MotionEvent event) {
        // Press-and-hold compare: down hides the tip and shows the unedited image, and up or
        // cancel returns to the effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dismissCompareTipPopupWindow();
                mVignetteGLTool.showOriginal();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVignetteGLTool.showEffect();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVignetteGLTool != null) {
            // Switches the tool to SHOW_REDRAW on resume, but only once the tool exists.
            mVignetteGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_REDRAW);
        }
    }

}
