/*
 * Runs the eraser screen: the user paints a mask on RemoveWrinkleView, whose onRemoveWrinkle
 * callback has EraserTool apply it on a background executor, then the image and the undo, redo and
 * compare buttons are refreshed through mHandler. EraserTool holds the edit history, and canUndo
 * decides both whether ok saves or only cancels and which buttons show. Saving runs saveResult in
 * the background before the parent ok. A seek bar scales the pen size, and isLock and
 * createPurchaseInfo gate the feature behind unlock checks. mIsProcessing blocks taps and new
 * masks while a mask is being applied.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.common.util.ViewAnimUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MakeupVideoHelpActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.PurchaseBaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.RemoveWrinkleView;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;
import com.meitu.library.util.device.DimenUtils;

public class EraserFragment extends PurchaseBaseEditFragment implements RemoveWrinkleView.RemoveWrinkleCallback,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {


    /**
     * Set by ButterKnife in onCreateView; unbind sets them back to null when the view is
     * destroyed.
     */
    @BindView(R.id.sb_scale)
    SeekBar sbScale;
    @BindView(R.id.rl_item_edit_menu)
    RelativeLayout rlItemEditMenu;
    @BindView(R.id.btn_cancel)
    RelativeLayout btnCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.btn_help)
    RelativeLayout btnHelp;
    @BindView(R.id.btn_ok)
    RelativeLayout btnOk;
    @BindView(R.id.rl_bottom_bar)
    LinearLayout rlBottomBar;
    @BindView(R.id.remove_wrinkle_view)
    RemoveWrinkleView removeWrinkleView;
    @BindView(R.id.btn_undo)
    ImageButton btnUndo;
    @BindView(R.id.btn_redo)
    ImageButton btnRedo;
    @BindView(R.id.btn_ori)
    ImageButton btnOri;
    @BindView(R.id.sb_text_view)
    TextView sbTextView;
    /**
     * Kept so onDestroyView can clear the bindings.
     */
    Unbinder unbinder;

    /**
     * Example: a 1080 px wide screen gives 36 px, so the first pen size is (int)(36*1.8) = 64.
     */
    protected float DEFAULT_PEN_SIZE = DimenUtils.getScreenWidth() / 30.0f;

    /**
     * Looked up by the same id as removeWrinkleView, but every call in this class goes through
     * this field, and unbind does not clear it.
     */
    private RemoveWrinkleView mRemoveWrinkleView;
    private EraserTool mTool;

    /**
     * Set while a mask is applied and cleared on the executor thread; onClick and onRemoveWrinkle
     * ignore input while it is true.
     */
    private boolean mIsProcessing = false;
    /**
     * Tracks whether the zero-value thumb is showing, so the thumb is swapped only on a change.
     */
    private boolean isEmptyProgress;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_eraser;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, parent);
        return parent;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Views come before data because initData's refreshImg draws into mRemoveWrinkleView.
        initViews(mRootView);
        initData();
    }

    private void initViews(View frag) {
        ((TextView) frag.findViewById(R.id.tv_title)).setText(R.string.edit_main_eraser);
        btnOri = frag.findViewById(R.id.btn_ori);
        int i = DimenUtils.dp2px(mActivity, 10);
        // Enlarges the compare button's touch area by 10 dp.
        AppUtils.expandTouchArea(btnOri, i);
        btnOri.setOnTouchListener(this);

        btnUndo = frag.findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);

        btnRedo = frag.findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);


        mRemoveWrinkleView = frag.findViewById(R.id.remove_wrinkle_view);
        mRemoveWrinkleView.setImgProjection(mGLSurfaceView.getProjectionMatrix());
        mRemoveWrinkleView.setPenSize((int) (DEFAULT_PEN_SIZE * 1.8f));
        mRemoveWrinkleView.setOnRemoveWrinkleCallback(this);
        // Progress is set before the listener is attached, so no callback fires; 60 also matches
        // the 1.8x starting size, since 2*(0.3+0.60) = 1.8.
        sbScale.setProgress(60);
        sbScale.setOnSeekBarChangeListener(this);

        // The guide shows while the stored flag reads true, then the flag is written false so it
        // appears only once.
        if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_ERASER")) {
            super.showNewGuide(frag, R.string.edit_main_eraser, R.string.help_description_eraser, R.drawable.badge_features_s, R.drawable.beauty_help_eraser, Uri.parse(HEAD_STR + R.raw.beauty_help_eraser));
            PreferenceHelper.putBoolean(mActivity, "IS_FIRST_ERASER", false);
        }

    }

    private void initData() {
        // mTool must exist before refreshImg and updateButtonStatus read from it.
        mTool = new EraserTool(mEditController);
        refreshImg();
        updateButtonStatus();


        // The pen-size circle shows at 500 ms, hides at 800, shows again at 1000 and hides at
        // 1500, so it blinks twice.
        mHandler.postDelayed(() -> showCircle(), 500);
        mHandler.postDelayed(() -> selectRemoveWrinkleMode(), 800);

        mHandler.postDelayed(() -> showCircle(), 1000);
        mHandler.postDelayed(() -> selectRemoveWrinkleMode(), 1500);
    }

    private void showCircle() {
        mRemoveWrinkleView.showPenSizePreview();
        mRemoveWrinkleView.invalidate();
    }

    private void selectRemoveWrinkleMode() {
        mRemoveWrinkleView.hidePenSizePreview();
        mRemoveWrinkleView.invalidate();
    }

    private void refreshImg() {
        try {
            mRemoveWrinkleView.setImage(mTool.getCurrentImage());
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            ToastUtils.show(mActivity, R.string.out_of_memory);
            System.gc();
        }
    }

    @Override
    protected void cancel() {
        super.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTool.release();
    }

    @Override
    protected void ok() {
        // With no undo step nothing was erased, so ok just cancels; otherwise isSaveIntercepted
        // can still stop the save.
        if (!mTool.canUndo()) {
            cancel();
        } else {
            if (isSaveIntercepted()) {
                return;
            }
            finalPhoto();
        }
    }

    private void finalPhoto() {
        statisticsProcessed();
        // saveResult runs off the main thread; only after it ends is the parent ok posted to the
        // handler.
        AppExecutors.executeInBackground(new Runnable() {
            @Override
            public void run() {
                mTool.saveResult();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the parent's ok, not this override, so the undo check and save
                        // don't run again.
                        EraserFragment.super.ok();
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Fast repeated taps and taps during mask processing are dropped.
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

    @Override
    public void unlockFunction(boolean isReward) {
        super.unlockFunction(isReward);
        if (isReward) {
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.ERASER, Integer.valueOf(7)));
        } else {
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.ERASER, Integer.valueOf(8)));
        }
    }

    private void undo() {
        // The image and buttons refresh only when the tool reports that a step was actually
        // undone.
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

    protected void updateButtonStatus() {
        // These fields are null after unbind, so late callbacks such as onTouchUp return here.
        if (btnOri == null || btnUndo == null || btnRedo == null) {
            return;
        }

        // Example: after one erase canUndo is true and canRedo false, so both arrows show with
        // redo disabled; after undoing it the compare button hides, both arrows still show with
        // undo disabled, and the tip is dismissed.
        btnOri.setVisibility(mTool.canUndo() ? View.VISIBLE : View.INVISIBLE);
        if (!mTool.canUndo() && !mTool.canRedo()) {
            btnUndo.setVisibility(View.INVISIBLE);
            btnRedo.setVisibility(View.INVISIBLE);
        } else {
            btnUndo.setVisibility(View.VISIBLE);
            btnRedo.setVisibility(View.VISIBLE);

            btnUndo.setEnabled(mTool.canUndo());
            btnRedo.setEnabled(mTool.canRedo());
        }

        if (mTool.canUndo()) {
            showCompareTipPopupWindow(btnOri);
        } else {
            dismissCompareTipPopupWindow();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mRemoveWrinkleView.showPenSizePreview();
        // Size is DEFAULT_PEN_SIZE*2*(0.3+progress/100): with a 36 px default, progress 0 gives 21
        // px and 100 gives 93 px.
        mRemoveWrinkleView.setPenSize((int) (DEFAULT_PEN_SIZE * 2 * (0.3f + progress / 100f)));
        mRemoveWrinkleView.invalidate();
        // Reaching 0 shows the zero thumb and sets the flag; the next callback while the flag is
        // set restores the normal thumb and clears it.
        if (progress == 0 && !isEmptyProgress) {
            isEmptyProgress = true;
            seekBar.setThumb(mActivity.getResources().getDrawable(R.drawable.sb_zero_thumb));
        } else if (isEmptyProgress) {
            isEmptyProgress = false;
            seekBar.setThumb(mActivity.getResources().getDrawable(R.drawable.sb_thumb));
        }

        ViewAnimUtils.animateVisibility(true, sbTextView);
        sbTextView.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ViewAnimUtils.animateVisibility(true, sbTextView);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value label stays visible for 500 ms after the user lets go.
        mHandler.postDelayed(() -> {
            ViewAnimUtils.animateVisibility(false, sbTextView);
        }, 500);
    }

    @Override
    public void onTouchDown() {
        // The compare and undo bar hides while the user paints; onTouchUp brings it back through
        // updateButtonStatus.
        dismissCompareBar();
    }

    @Override
    public void onTouchUp() {
        updateButtonStatus();
        showPremiumFeatureHintAnimator();
    }

    private void dismissCompareBar() {
        if (btnOri == null || btnUndo == null || btnRedo == null) {
            return;
        }
        btnOri.setVisibility(View.INVISIBLE);
        btnUndo.setVisibility(View.INVISIBLE);
        btnRedo.setVisibility(View.INVISIBLE);
        dismissCompareTipPopupWindow();
    }

    @Override
    public void onRemoveWrinkle(Bitmap mask) {
        // A mask that arrives while one is still being applied is dropped, not queued.
        if (mIsProcessing) {
            return;
        }
        mIsProcessing = true;
        Dialog dialog = new CommonProgressDialog.ProgressDialogBuilder(mActivity).build();
        dialog.show();
        // The mask is applied and cleared on the executor; the image refresh is posted back
        // through mHandler.
        AppExecutors.getExecutor().execute(() -> {
            try {
                mTool.applyMask(mask);
                mRemoveWrinkleView.clearMask();
                mHandler.post(() -> {
                    refreshImg();
                    updateButtonStatus();
                });
            } finally {
                // Runs even if applyMask throws, so the flag is reset and the dialog closed.
                mIsProcessing = false;
                dialog.dismiss();
            }
        });
    }

    @Override
    protected PresenterContracts.UnlockPresenter getUnlockPresenterImpl() {
        // Uses the shared unlock presenter for the eraser key when there is one, otherwise the
        // reward-video presenter.
        PresenterContracts.UnlockPresenter sharedUnlockPresenterImpl = getSharedUnlockPresenterImpl("palma.perfect.makeovercamera.magic.photo.editor.unlock_eraser");
        return sharedUnlockPresenterImpl == null ? getRewardVideoUnlockPresenterImpl() : sharedUnlockPresenterImpl;
    }

    @Override
    protected boolean isLock() {
        // Order matters: unlocked means not locked; else if free uses remain, one is consumed on
        // this call, an event is posted and the tool stays open; only then does the parent decide.
        if (PurchaseManager.UnlockChecker.isUnlocked("palma.perfect.makeovercamera.magic.photo.editor.unlock_eraser")) {
            return false;
        } else if (PurchaseFreeUtilsKt.hasFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_eraser")) {
            PurchaseFreeUtilsKt.consumeFreeTimes("palma.perfect.makeovercamera.magic.photo.editor.unlock_eraser");
            EventBus.getDefault()
                    .post(new PurchaseEvent(PurchaseInfo.PurchaseType.ERASER, Integer.valueOf(9)));
            return false;
        }
        return super.isLock();
    }


    @Override
    protected PurchaseInfo createPurchaseInfo() {
        // Built once and cached in mPurchaseInfo; later calls return the same object.
        if (mPurchaseInfo == null) {
            PurchaseInfo purchaseInfo = new PurchaseInfo();
            purchaseInfo.type = PurchaseInfo.PurchaseType.ERASER;
            purchaseInfo.subtitle = getString(R.string.edit_main_eraser);
            purchaseInfo.buttonText = getString(R.string.purchase_eraser_dialog_des);
            String value = PreferenceHelper.getInstance().getString("firebase_remote_config_abtest_watermark", "Default");
            // Only the remote-config value "A" picks the share_7 image; any other value, including
            // the "Default" fallback, picks share_1.
            if (value.equals("A")){
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_7);
            }else{
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1);
            }

            ArrayList<PurchaseBannerData> list = new ArrayList<>();
            list.add(new PurchaseBannerData(1, R.raw.beauty_help_eraser, R.drawable.beauty_help_eraser, ""));
            purchaseInfo.banners = list;

            purchaseInfo.position = 4097;
            purchaseInfo.title = "palma.perfect.makeovercamera.magic.photo.editor.unlock_eraser";
            mPurchaseInfo = purchaseInfo;
        }

        return mPurchaseInfo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {

            case R.id.btn_ori:
                onTouchOri(event);
                break;

        }
        // Returns false so the touch is not consumed and the button's own handling still runs.
        return false;
    }

    private void onTouchOri(MotionEvent event) {
        switch (event.getAction()) {
            // Holding the button shows the original image; release or cancel restores the current
            // edit, so an interrupted gesture doesn't leave the original on screen.
            case MotionEvent.ACTION_DOWN:
                dismissCompareTipPopupWindow();
                mRemoveWrinkleView.setImage(mEditController.getOriginal().getImage());
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRemoveWrinkleView.setImage(mTool.getCurrentImage());
                break;

            default:
                break;
        }
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 18);
        startActivity(intent);
        EventTracker.logEvent("tools_eraser_tutorial");
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventTracker.logEvent("tools_eraser_save");
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("tools_eraser_discard");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; the binding throws IllegalStateException if unbind is called a second
        // time.
        unbinder.unbind();
    }

}
