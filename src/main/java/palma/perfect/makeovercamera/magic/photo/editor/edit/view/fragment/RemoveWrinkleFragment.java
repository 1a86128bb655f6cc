/*
 * Lets the user paint over wrinkles, then removes them from the painted area with an undoable
 * history. RemoveWrinkleView reports each finished mask through onRemoveWrinkle, which runs
 * WrinkleTool.removeWrinkle on a background executor behind a progress dialog and then refreshes
 * the image and undo/redo/original buttons on the handler. A pen-size mode, toggled through
 * PenSizeAdjustController, previews and rescales the brush; touching the canvas leaves it. Saving
 * runs saveResult in the background before the base ok, and access is gated by unlock state, free
 * uses and the base lock check.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.common.util.ClickGuard;
import com.meitu.library.util.device.DimenUtils;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.PurchaseBaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.RemoveWrinkleView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.PenSizeAdjustController;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.WrinkleTool;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;

public class RemoveWrinkleFragment extends PurchaseBaseEditFragment implements RemoveWrinkleView.RemoveWrinkleCallback, View.OnClickListener, View.OnTouchListener {
    private WrinkleTool mTool;
    private RemoveWrinkleView mRemoveWrinkleView;
    /**
     * One thirtieth of the screen width, e.g. 36 px on a 1080 px wide screen; pen sizes are scaled
     * from this value.
     */
    protected float DEFAULT_PEN_SIZE = DimenUtils.getScreenWidth() / 30f;
    /**
     * Blocks clicks and new removals while a removal runs; it is cleared in the finally block of
     * onRemoveWrinkle.
     */
    private boolean mIsProcessing = false; //是否在处理图片

    private ImageButton btnRedo;
    private ImageButton btnUndo;
    private ImageButton btnOri;

    /**
     * 笔刷大小调整功能组件
     */
    private PenSizeAdjustController mPenSizeAdjustController;
    private TextView mTvRemoveWrinkle;
    private ImageView mIvRemoveWrinkle;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wrinkle;
    }

    @Override
    protected void cancel() {
        super.cancel();
    }

    protected void updateButtonStatus() {
        if (btnOri == null || btnUndo == null || btnRedo == null)
            return;
        // The original button is only offered once there is an edit to compare against.
        btnOri.setVisibility(mTool.canUndo() ? View.VISIBLE : View.INVISIBLE);
        // With no history in either direction both undo and redo are hidden instead of shown
        // disabled.
        if (!mTool.canUndo() && !mTool.canRedo()) {
            btnUndo.setVisibility(View.INVISIBLE);
            btnRedo.setVisibility(View.INVISIBLE);
        } else {
            btnUndo.setVisibility(View.VISIBLE);
            btnRedo.setVisibility(View.VISIBLE);
            btnUndo.setEnabled(mTool.canUndo());
            btnRedo.setEnabled(mTool.canRedo());
        }

        // The compare tip and the premium hint are shown only while an undoable edit exists;
        // otherwise the tip is dismissed.
        if (mTool.canUndo()) {
            showCompareTipPopupWindow(btnOri);
            showPremiumFeatureHintAnimator();
        } else {
            dismissCompareTipPopupWindow();
        }

    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initViews(mRootView);
        initData();
    }

    private void initViews(View view) {
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(R.string.edit_main_wrinkle);
        btnOri = view.findViewById(R.id.btn_ori);
        // Enlarges the original button's touch area by 10 dp so the hold-to-compare press is
        // easier to hit.
        int touchBound = DimenUtils.dip2px(mActivity, 10f);
        AppUtils.expandTouchArea(btnOri, touchBound);
        btnOri.setOnTouchListener(this);
        btnUndo = view.findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);
        btnRedo = view.findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);
        view.findViewById(R.id.rl_remove_wrinkle).setOnClickListener(this);
        mIvRemoveWrinkle = view.findViewById(R.id.iv_remove_wrinkle);
        mTvRemoveWrinkle = view.findViewById(R.id.tv_remove_wrinkle);

        mRemoveWrinkleView = view.findViewById(R.id.remove_wrinkle_view);
        mRemoveWrinkleView.setImgProjection(mGLSurfaceView.getProjectionMatrix());
        mRemoveWrinkleView.setPenSize((int) DEFAULT_PEN_SIZE);
        mRemoveWrinkleView.setOnRemoveWrinkleCallback(this);

        //初始化笔刷调整功能组件
        mPenSizeAdjustController = new PenSizeAdjustController(mActivity, view, view.findViewById(R.id.sb_text_view));
        mPenSizeAdjustController.setPenSizeAdjustListener(mPenSizeAdjustListener);
    }

    //是否处于笔刷调整模式
    private boolean mIsPenSizeAdjustMode = false;

    //笔刷调整组件回调
    private PenSizeAdjustController.PenSizeAdjustListener mPenSizeAdjustListener = new PenSizeAdjustController.PenSizeAdjustListener() {
        @Override
        public void onPenSizeButtonClick() {
            // The pen-size button toggles between the two modes.
            if (!mIsPenSizeAdjustMode) {
                selectPenSizeAdjustMode();
            } else {
                selectRemoveWrinkleMode();
            }
        }

        @Override
        public void onPenSizeChanged(int progress, boolean isFromUser) {
            mRemoveWrinkleView.showPenSizePreview();
            // Scales the base size by progress/100 + 0.3, doubled: with a base of 36 px, progress
            // 0 gives 21 px, 50 gives 57 px and 100 gives 93 px after the int cast.
            mRemoveWrinkleView.setPenSize((int) (DEFAULT_PEN_SIZE * (progress / 100f + 0.3f) * 2));
            mRemoveWrinkleView.invalidate();
        }
    };

    private void selectPenSizeAdjustMode() {
        mIsPenSizeAdjustMode = true;
        mPenSizeAdjustController.show();
        mRemoveWrinkleView.showPenSizePreview();
        mRemoveWrinkleView.invalidate();
        // In pen-size mode the wrinkle entry is drawn with its normal icon and the default menu
        // text colors.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.color_sub_edit_bottom_menu_text);
        mIvRemoveWrinkle.setImageResource(R.drawable.ic_main_wrinkle_normal);
        mTvRemoveWrinkle.setTextColor(colorStateList);
    }

    private void selectRemoveWrinkleMode() {
        mIsPenSizeAdjustMode = false;
        mPenSizeAdjustController.hide();
        mRemoveWrinkleView.hidePenSizePreview();
        mRemoveWrinkleView.invalidate();
        // The wrinkle entry gets its checked icon and an accent text color, marking painting mode
        // as active.
        mIvRemoveWrinkle.setImageResource(R.drawable.ic_main_wrinkle_checked);
        mTvRemoveWrinkle.setTextColor(getResources().getColor(R.color.color_ff813c));
    }

    private void initData() {
        // The tool wraps the edit controller; the view is then loaded with its current image, and
        // painting mode is selected as the starting state.
        mTool = new WrinkleTool(mEditController);
        refreshImg();
        updateButtonStatus();
        selectRemoveWrinkleMode();
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 9);
        startActivity(intent);
        EventTracker.logEvent("retouch_firm_tutorial");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the tool's resources when the fragment detaches.
        mTool.release();
    }

    /**
     * 保存图片
     */
    @Override
    protected void ok() {
        // With no edit there is nothing to save, so ok behaves like cancel; a save interception
        // stops the flow before finalPhoto.
        if (!mTool.canUndo()) {
            cancel();
        } else {
            if (isSaveIntercepted()) {
                return;
            }
            finalPhoto();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks and any click while a removal is running are ignored.
        if (ClickGuard.isFastClick() || mIsProcessing) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_undo:
                undo();
                break;
            case R.id.btn_redo:
                redo();
                break;
            case R.id.rl_remove_wrinkle:
                selectRemoveWrinkleMode();
                break;
            default:
                break;
        }
    }

    private void finalPhoto() {
        statisticsProcessed();
        // saveResult runs off the main thread, and the base ok is then posted back to the handler.
        AppExecutors.runInBackground(new Runnable() {
            @Override
            public void run() {
                mTool.saveResult();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The qualified super call reaches the parent's ok, not this class's
                        // override, so the undo and interception checks are not repeated.
                        RemoveWrinkleFragment.super.ok();
                    }
                });
            }
        });
    }

    private void undo() {
        // The image and buttons are refreshed only when the tool reports that the step was
        // applied.
        if (mTool.undo()) {
            refreshImg();
            updateButtonStatus();
        }
    }

    private void redo() {
        if (mTool.redo()) {
            refreshImg();
            updateButtonStatus();
        }
    }

    private void refreshImg() {
        // If loading the image runs out of memory, the view keeps its previous image and the user
        // gets a toast.
        try {
            mRemoveWrinkleView.setImage(mTool.getCurrentImage());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show(mActivity, R.string.out_of_memory);
            System.gc();
        }
    }

    @Override
    public void onRemoveWrinkle(final Bitmap maskBitmap) {
        // A second mask arriving during a removal is dropped rather than queued.
        if (mIsProcessing) {
            return;
        }
        mIsProcessing = true;
        // The dialog is shown before the work starts and dismissed in the finally block, so it
        // closes even if removeWrinkle throws.
        final Dialog progressDialog = new CommonProgressDialog.ProgressDialogBuilder(mActivity).build();
        progressDialog.show();
        AppExecutors.getExecutor().execute(() -> {
            try {
                mTool.removeWrinkle(maskBitmap);
                // The painted mask is cleared after the removal, and the new image and buttons are
                // then applied via the handler.
                mRemoveWrinkleView.clearMask();
                mHandler.post(() -> {
                    refreshImg();
                    updateButtonStatus();
                });
            } finally {
                mIsProcessing = false;
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_ori:
                onTouchOri(event);
                break;
        }
        // Returning false leaves the touch event unconsumed.
        return false;
    }

    private void onTouchOri(MotionEvent event) {
        switch (event.getAction()) {
            // Holding the button shows the original photo; release or cancel restores the tool's
            // current image, so a cancelled gesture does not leave the original on screen.
            case MotionEvent.ACTION_DOWN:
                dismissCompareTipPopupWindow();
                mRemoveWrinkleView.setImage(mEditController.getOriginal().getImage());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRemoveWrinkleView.setImage(mTool.getCurrentImage());
                break;
        }
    }

    /**
     * Hides the compare and undo/redo controls and the tip while the user paints.
     */
    private void dismissCompareBar() {
        if (btnOri == null || btnUndo == null || btnRedo == null)
            return;
        btnOri.setVisibility(View.INVISIBLE);
        btnUndo.setVisibility(View.INVISIBLE);
        btnRedo.setVisibility(View.INVISIBLE);
        dismissCompareTipPopupWindow();
    }

    @Override
    public void onTouchDown() {
        // Touching the canvas leaves pen-size mode so the stroke paints instead of previewing.
        if (mIsPenSizeAdjustMode) {
            selectRemoveWrinkleMode();
        }
        dismissCompareBar();
    }

    @Override
    public void onTouchUp() {
        // Restores the controls hidden in onTouchDown, now based on the updated history.
        updateButtonStatus();
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("retouch_firm_discard");
        // The use event is logged only if the user made at least one edit, including edits since
        // undone.
        if (mTool.canRedo() || mTool.canUndo()) {
            EventTracker.logEvent("retouch_firm_use");
        }
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventTracker.logEvent("retouch_firm_save");
        if (mTool.canRedo() || mTool.canUndo()) {
            EventTracker.logEvent("retouch_firm_use");
        }
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();
        showHelpTip();
    }

    private void showHelpTip() {
        if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_WRINKLE")) {
            showNewGuide(mRootView, R.string.edit_main_wrinkle, R.string.help_description_wrinkle,
                    R.drawable.ic_help_remove_wrinkle, R.drawable.beauty_help_remove_wrinkle,
                    Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_wrinkle));
            PreferenceHelper.putBoolean(mActivity, "IS_FIRST_WRINKLE", false);
        }
    }

    @Override
    protected boolean isLock() {
        // Checked in order: a permanent unlock, then a free use, then the base lock rule; each
        // call that reaches the free-use branch consumes one free use.
        if (PurchaseManager.UnlockChecker.isUnlocked("firm")) {
            return false;
        }
        if (PurchaseFreeUtilsKt.hasFreeTimes("firm")) {
            PurchaseFreeUtilsKt.consumeFreeTimes("firm");
            return false;
        }
        return super.isLock();
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        // Built on first request and cached in mPurchaseInfo, so later calls return the same
        // object.
        if (mPurchaseInfo == null) {
            PurchaseInfo purchaseInfo = new PurchaseInfo();
            purchaseInfo.type = PurchaseInfo.PurchaseType.FIRM;
            purchaseInfo.subtitle = getString(R.string.edit_main_wrinkle);
            purchaseInfo.buttonText = getString(R.string.feature_guide_content_firm);
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            // Reads a stored A/B group string that defaults to "Default"; only the value "A"
            // selects the alternate image string.
            String watermarkGroup = preferenceHelper.getString("firebase_remote_config_abtest_watermark", "Default");
            if (watermarkGroup.equals("A")) {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_7);
            } else {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1);
            }
            ArrayList<PurchaseBannerData> banners = new ArrayList<>();
            banners.add(new PurchaseBannerData(1, R.raw.beauty_help_wrinkle, R.drawable.beauty_help_remove_wrinkle, ""));
            purchaseInfo.banners = banners;
            purchaseInfo.position = 4097;
            purchaseInfo.title = "firm";
            mPurchaseInfo = purchaseInfo;
        }
        return mPurchaseInfo;
    }

    @Override
    protected PresenterContracts.UnlockPresenter getUnlockPresenterImpl() {
        // A shared presenter registered for "firm" is preferred; without one, the reward-video
        // presenter is used.
        PresenterContracts.UnlockPresenter unlockPresenterImpl = getSharedUnlockPresenterImpl("firm");
        if (unlockPresenterImpl == null) {
            unlockPresenterImpl = getRewardVideoUnlockPresenterImpl();
        }
        return unlockPresenterImpl;
    }
}
