/*
 * Implements the crop screen of the photo editor. It builds a preview bitmap from the edit
 * controller, shrinking it when either side exceeds the configured decode limit, and hands it to a
 * CanvasView whose clip rect starts as the whole preview. The toolbar offers a free cut tool and
 * nine fixed ratios. Taps run through onClick, setclickTool and changeClipRatio, which share
 * mIsCutMode and the last accepted ratio. On confirm the canvas cut rect is applied through the
 * controller on a background executor, and the base ok() is then posted to the handler.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.common.util.ViewAnimUtils;
import com.makeup.library.common.util.ClickGuard;
import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.CanvasView;

public class CutFragment extends BaseEditFragment implements View.OnClickListener {
    private ImageView ivCanvasCut;
    private ImageView ivCanvas1_1;
    private ImageView ivCanvas4_5;
    private ImageView ivCanvas5_4;
    private ImageView ivCanvas3_4;
    private ImageView ivCanvas4_3;
    private ImageView ivCanvas2_3;
    private ImageView ivCanvas3_2;
    private ImageView ivCanvas9_16;
    private ImageView ivCanvas16_9;

    private TextView tvCanvasCut;
    private TextView tvCanvas1_1;
    private TextView tvCanvas4_5;
    private TextView tvCanvas5_4;
    private TextView tvCanvas3_4;
    private TextView tvCanvas4_3;
    private TextView tvCanvas2_3;
    private TextView tvCanvas3_2;
    private TextView tvCanvas9_16;
    private TextView tvCanvas16_9;
    private View redDot_4_5;
    private View redDot_5_4;
    private CanvasView mCanvasView;


    /**
     * Ratio most recently accepted by the canvas, compared in setclickTool to detect a repeat tap
     * on the active tool; the free cut tool stores 0,0, which is also the starting value.
     */
    private int mCutRatioX;
    private int mCutRatioY;

    /**
     * Preview given to the canvas: either the controller's own bitmap or a scaled copy made in
     * initShowNativeBmp.
     */
    private NativeBitmap mShowNativeBmp = null;

    /**
     * True only when initShowNativeBmp made a scaled copy, so onDestroyView recycles just that
     * copy and never the controller's bitmap.
     */
    private boolean mIsScaledCopy = false;

    private boolean needStatisticsMirror = false;

    private boolean needStatisticsRotate = false;

    /**
     * Whether the canvas is showing a crop frame; setclickTool toggles it, and a rejected ratio or
     * a too-small image clears it.
     */
    private boolean mIsCutMode = false;

    /**
     * Set to true on every click that passes the guards in onClick.
     */
    private boolean mInvalid = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_cut;
    }

    @Override
    protected void initWidgets() {
        // initViews must run before initData, because initData uses mCanvasView and the red dot
        // views looked up there.
        super.initWidgets();
        initViews(mRootView);
        initData();

        // A clickable root consumes touches that land on empty areas, so they do not fall through
        // to views underneath this fragment.
        mRootView.setClickable(true);
    }

    private void initData() {
        initShowNativeBmp();
        mCanvasView.setBitmap(mShowNativeBmp.getImage());
        // The clip rect starts as the full preview in preview pixels, so the crop frame initially
        // covers the whole image.
        mCanvasView.setClipImageRect(new RectF(0, 0, mShowNativeBmp.getWidth(), mShowNativeBmp.getHeight()));
        mCanvasView.setIsCutMode(mIsCutMode);
        // Each new-ratio badge is visible only while RedDotManager still holds its dot; tapping
        // the ratio removes it in onClick.
        ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.DotCrop.Crop45.class), redDot_4_5);
        ViewAnimUtils.setVisible(RedDotManager.INSTANCE.hasRedDot(RedDot.DotTools.DotCrop.Crop54.class), redDot_5_4);
    }

    //产生预览图片
    private void initShowNativeBmp() {
        int imageWidth = mEditController.getImageWidth();
        int imageHeight = mEditController.getImageHeight();

        // The longer side is scaled down to maxSize and the other side by the same factor. For
        // example, a 4000x3000 image with maxSize 2000 gives ratio 0.5 and a 2000x1500 preview. A
        // square image takes the height branch, and the int casts truncate fractions.
        int maxSize = ImageConfig.getMaxDecodeSize(mActivity);
        // 图片尺寸过大，缩小处理
        if (imageWidth > maxSize || imageHeight > maxSize) {
            int scaleWidth;
            int scaleHeight;
            float ratio;
            if (imageWidth > imageHeight) {
                ratio = maxSize / (float) imageWidth;
                scaleWidth = (int) (imageWidth * ratio);
                scaleHeight = (int) (imageHeight * ratio);
            } else {
                ratio = maxSize / (float) imageHeight;
                scaleWidth = (int) (imageWidth * ratio);
                scaleHeight = (int) (imageHeight * ratio);
            }
            // scale() yields a separate bitmap owned by this fragment; the flag below records that
            // it must be recycled.
            mShowNativeBmp = mEditController.getBitmap().scale(scaleWidth, scaleHeight);
            mIsScaledCopy = true;
        } else {
            // Shares the controller's bitmap; it is not recycled here because mIsScaledCopy stays
            // false.
            mShowNativeBmp = mEditController.getBitmap();
        }
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventTracker.logEvent("tools_crop_save");
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("tools_crop_discard");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scaled preview is this screen's own copy; the controller's bitmap is left alone.
        if (mIsScaledCopy) {
            mShowNativeBmp.recycle();
        }
    }

    @Override
    protected void ok() {
        // Without a cut rect there is nothing to apply, so confirming behaves like cancel.
        if (!mCanvasView.hasCutRect()) {
            cancel();
            return;
        }
        final CommonProgressDialog progressDialog = new CommonProgressDialog.ProgressDialogBuilder(mActivity).build();
        progressDialog.show();
        // The clip runs on the shared executor while the progress dialog is shown, and the cut
        // rect is read again inside the task.
        AppExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RectF rectF = null;
                if (mCanvasView.hasCutRect()) {
                    rectF = mCanvasView.getCutViewRect();
                }

                // Passes the canvas cut rect as the second argument with null as the first; the
                // controller performs the actual crop.
                mEditController.applyClip(null, rectF);
                // The base ok() is posted through mHandler so it runs only after applyClip has
                // returned on the worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CutFragment.super.ok();
                    }
                });
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void statisticsProcessed() {
    }

    private void initViews(View rootView) {
        // The compare button is hidden on this screen.
        rootView.findViewById(R.id.compare_iv).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.title)).setText(R.string.edit_cut);
        mCanvasView = rootView.findViewById(R.id.canvas_clip_view);
        ivCanvasCut = rootView.findViewById(R.id.ic_canvas_cut);
        tvCanvasCut = rootView.findViewById(R.id.tv_canvas_cut);
        redDot_4_5 = rootView.findViewById(R.id.iv_red_dot_4_5);
        redDot_5_4 = rootView.findViewById(R.id.iv_red_dot_5_4);
        rootView.findViewById(R.id.rl_canvas_cut).setOnClickListener(this);
        rootView.findViewById(R.id.rl_canvas_1_1).setOnClickListener(this);
        rootView.findViewById(R.id.rl_canvas_4_5).setOnClickListener(this);
        rootView.findViewById(R.id.rl_canvas_5_4).setOnClickListener(this);
        rootView.findViewById(R.id.rl_canvas_3_4).setOnClickListener(this);
        rootView.findViewById(R.id.rl_canvas_4_3).setOnClickListener(this);
        rootView.findViewById(R.id.rl_canvas_2_3).setOnClickListener(this);
        rootView.findViewById(R.id.rl_canvas_3_2).setOnClickListener(this);
        rootView.findViewById(R.id.rl_canvas_9_16).setOnClickListener(this);
        rootView.findViewById(R.id.rl_canvas_16_9).setOnClickListener(this);
        tvCanvas1_1 = rootView.findViewById(R.id.tv_canvas_1_1);
        ivCanvas1_1 = rootView.findViewById(R.id.ic_canvas_1_1);
        tvCanvas4_5 = rootView.findViewById(R.id.tv_canvas_4_5);
        ivCanvas4_5 = rootView.findViewById(R.id.ic_canvas_4_5);
        tvCanvas5_4 = rootView.findViewById(R.id.tv_canvas_5_4);
        ivCanvas5_4 = rootView.findViewById(R.id.ic_canvas_5_4);
        ivCanvas3_4 = rootView.findViewById(R.id.ic_canvas_3_4);
        tvCanvas3_4 = rootView.findViewById(R.id.tv_canvas_3_4);
        ivCanvas4_3 = rootView.findViewById(R.id.ic_canvas_4_3);
        tvCanvas4_3 = rootView.findViewById(R.id.tv_canvas_4_3);
        ivCanvas2_3 = rootView.findViewById(R.id.ic_canvas_2_3);
        tvCanvas2_3 = rootView.findViewById(R.id.tv_canvas_2_3);
        ivCanvas3_2 = rootView.findViewById(R.id.ic_canvas_3_2);
        tvCanvas3_2 = rootView.findViewById(R.id.tv_canvas_3_2);
        ivCanvas16_9 = rootView.findViewById(R.id.ic_canvas_16_9);
        tvCanvas16_9 = rootView.findViewById(R.id.tv_canvas_16_9);
        ivCanvas9_16 = rootView.findViewById(R.id.ic_canvas_9_16);
        tvCanvas9_16 = rootView.findViewById(R.id.tv_canvas_9_16);
    }

    /**
     * When the canvas rejects the ratio, shows the limit toast, clears every tool highlight,
     * leaves cut mode and keeps the previous stored ratio, then returns false. On success it only
     * records x and y.
     */
    private boolean changeClipRatio(int x, int y) {
        if (!mCanvasView.setCutRatio(x, y)) {
            ToastUtils.show(mActivity, R.string.cut_limit_tip);
            resetTool();
            mCanvasView.setIsCutMode(false);
            mIsCutMode = false;
            return false;
        } else {
            mCutRatioX = x;
            mCutRatioY = y;
            return true;
        }
    }

    private boolean isImgTooSmall() {
        // Uses the preview size, so a downscaled preview is measured after scaling; a missing
        // preview also counts as too small.
        return (mShowNativeBmp == null || mShowNativeBmp.getWidth() < 80 || mShowNativeBmp.getHeight() < 80);
    }


    /**
     * A second tap on the tool that is already active while cut mode is on switches cut mode off
     * and leaves nothing highlighted. For example, tapping 1:1 twice turns cut mode on with ratio
     * 1,1, then off. Any other tap selects the icon, enables cut mode if needed, highlights the
     * label and applies the ratio.
     */
    private void setclickTool(final int x, int y, TextView tvClickTool, ImageView icClickTool, int selectIcRes) {
        // The icon is left alone here because onClick has already reset every icon before calling
        // this.
        if (mCutRatioX == x && mCutRatioY == y && mIsCutMode) {
            if (mCutRatioX == x && mCutRatioY == y) {
                mIsCutMode = !mIsCutMode;
                mCanvasView.setIsCutMode(mIsCutMode);
                tvClickTool.setTextColor(getResources().getColor(R.color.color_common_text));
            }
            return;
        }
        icClickTool.setImageResource(selectIcRes);
        // The size check runs only when entering cut mode from off, so a switch between ratios
        // while already cutting skips it.
        if (!mIsCutMode) {
            mIsCutMode = !mIsCutMode;
            //太小不让裁剪
            if (mIsCutMode && isImgTooSmall()) {
                ToastUtils.show(mActivity, R.string.cut_limit_tip);
                mIsCutMode = false;
                resetTool();
                return;
            }
            mCanvasView.setIsCutMode(mIsCutMode);
        }

        tvClickTool.setTextColor(getResources().getColor(R.color.color_ff813c));
        // If the canvas rejects this ratio, changeClipRatio undoes the highlight just set and
        // turns cut mode off.
        changeClipRatio(x, y);

    }

    /**
     * Restores every tool icon and label to its unselected look; onClick calls it before selecting
     * one tool.
     */
    private void resetTool() {
        ivCanvasCut.setImageResource(R.drawable.selector_ic_sub_canvas_cut);
        ivCanvas1_1.setImageResource(R.drawable.selector_ic_sub_canvas_1_1);
        ivCanvas4_5.setImageResource(R.drawable.selector_ic_sub_canvas_4_5);
        ivCanvas5_4.setImageResource(R.drawable.selector_ic_sub_canvas_5_4);
        ivCanvas2_3.setImageResource(R.drawable.selector_ic_sub_canvas_2_3);
        ivCanvas3_2.setImageResource(R.drawable.selector_ic_sub_canvas_3_2);
        ivCanvas3_4.setImageResource(R.drawable.selector_ic_sub_canvas_3_4);
        ivCanvas4_3.setImageResource(R.drawable.selector_ic_sub_canvas_4_3);
        ivCanvas16_9.setImageResource(R.drawable.selector_ic_sub_canvas_16_9);
        ivCanvas9_16.setImageResource(R.drawable.selector_ic_sub_canvas_9_16);

        tvCanvasCut.setTextColor(getResources().getColor(R.color.color_common_text));
        tvCanvas1_1.setTextColor(getResources().getColor(R.color.color_common_text));
        tvCanvas4_5.setTextColor(getResources().getColor(R.color.color_common_text));
        tvCanvas5_4.setTextColor(getResources().getColor(R.color.color_common_text));
        tvCanvas2_3.setTextColor(getResources().getColor(R.color.color_common_text));
        tvCanvas3_2.setTextColor(getResources().getColor(R.color.color_common_text));
        tvCanvas3_4.setTextColor(getResources().getColor(R.color.color_common_text));
        tvCanvas4_3.setTextColor(getResources().getColor(R.color.color_common_text));
        tvCanvas16_9.setTextColor(getResources().getColor(R.color.color_common_text));
        tvCanvas9_16.setTextColor(getResources().getColor(R.color.color_common_text));
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the canvas mode is non-zero, while a touch is in progress, or
        // when ClickGuard reports a fast repeat.
        if (mCanvasView.getMode() != 0)
            return;

        if (mCanvasView.getIsTouch())
            return;

        if (ClickGuard.isFastClick())
            return;

        mInvalid = true;
        // Everything is reset first, so setclickTool only has to highlight the tapped tool.
        resetTool();
        EventTracker.logEvent("tools_crop_use");

        switch (view.getId()) {
            case R.id.rl_canvas_cut: {
                // The free cut entry goes through the same path as the fixed ratios, passing 0,0
                // as its ratio.
                setclickTool(0, 0, tvCanvasCut, ivCanvasCut, R.drawable.ic_sub_canvas_cut_pressed);
            }
            break;
            case R.id.rl_canvas_1_1: {
                setclickTool(1, 1, tvCanvas1_1, ivCanvas1_1, R.drawable.ic_canvas_ratio_1_1_pressed);
            }
            break;
            case R.id.rl_canvas_4_5: {
                setclickTool(4, 5, tvCanvas4_5, ivCanvas4_5, R.drawable.ic_45_selected);
                // Removing the dot from RedDotManager keeps the badge hidden on later visits; the
                // view is hidden at once here.
                RedDotManager.INSTANCE.removeDot(RedDot.DotTools.DotCrop.Crop45.class.getName());
                ViewAnimUtils.setVisible(false, redDot_4_5);
            }
            break;
            case R.id.rl_canvas_5_4: {
                RedDotManager.INSTANCE.removeDot(RedDot.DotTools.DotCrop.Crop54.class.getName());
                setclickTool(5, 4, tvCanvas5_4, ivCanvas5_4, R.drawable.ic_54_selected);
                RedDotManager.INSTANCE.removeDot(RedDot.DotTools.DotCrop.Crop54.class.getName());
                ViewAnimUtils.setVisible(false, redDot_5_4);
            }
            break;
            case R.id.rl_canvas_2_3: {
                setclickTool(2, 3, tvCanvas2_3, ivCanvas2_3, R.drawable.ic_canvas_ratio_2_3_pressed);
            }
            break;
            case R.id.rl_canvas_3_2: {
                setclickTool(3, 2, tvCanvas3_2, ivCanvas3_2, R.drawable.ic_canvas_ratio_3_2_pressed);
            }
            break;
            case R.id.rl_canvas_3_4: {
                setclickTool(3, 4, tvCanvas3_4, ivCanvas3_4, R.drawable.ic_canvas_ratio_3_4_pressed);
            }
            break;
            case R.id.rl_canvas_4_3: {
                setclickTool(4, 3, tvCanvas4_3, ivCanvas4_3, R.drawable.ic_canvas_ratio_4_3_pressed);
            }
            break;
            case R.id.rl_canvas_9_16: {
                setclickTool(9, 16, tvCanvas9_16, ivCanvas9_16, R.drawable.ic_canvas_ratio_9_16_pressed);
            }
            break;
            case R.id.rl_canvas_16_9: {
                setclickTool(16, 9, tvCanvas16_9, ivCanvas16_9, R.drawable.ic_canvas_ratio_16_9_pressed);
            }
            break;
        }


    }
}
