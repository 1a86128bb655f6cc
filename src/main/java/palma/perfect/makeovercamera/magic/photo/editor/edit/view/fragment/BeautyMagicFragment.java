/*
 * Drives the beauty-magic editing screen: a MagicBeautyPresenter holds the feature items and
 * renders onto the GL surface, while this fragment shows one detail control per selected item and
 * sends user changes back to the presenter. An item's visibility code picks a seek bar, an on/off
 * switch or a skin-tone step picker, and every change is stored with setItemValue or
 * setItemEnabled before the presenter reapplies the selection. Saving goes through
 * isSaveIntercepted and isLock, then captures the bitmap on a background executor and posts the
 * result back through mHandler. Tip popups and the no-face prompt are deferred by boolean flags
 * while the first-use guide is showing, and are replayed in dismissHelpLayout.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import analytics.event.track.core.EventTracker;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.ToastUtils;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.util.device.DimenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdDisplayHelper;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.MagicBeautyPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseOpenGlFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.MagicBeautyView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.BeautyMagicSkinToneView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog2;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.TipDialog;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar.TwoDirSeekBar;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;

public class BeautyMagicFragment extends BaseOpenGlFragment implements MagicBeautyView {

    @BindView(R.id.magic_feature_off_tv)
    TextView mFeatureOffTv;
    @BindView(R.id.magic_recycler_detail_container)
    View mMagicDetailContainer;
    @BindView(R.id.magic_recycler_view)
    RecyclerView mMagicRecyclerView;
    @BindView(R.id.magic_recycler_detail_sb)
    TwoDirSeekBar mMagicSeekBar;
    @BindView(R.id.magic_recycler_detail_skin_tone)
    BeautyMagicSkinToneView mMagicSkinTone;
    @BindView(R.id.magic_recycler_detail_sc)
    SwitchCompat mMagicSwitchCompat;
    @BindView(R.id.magic_detail_value_tv)
    TextView mValueTv;
    @BindView(R.id.magic_help_tv_title)
    TextView mTvTitle;

    /**
     * Assigned from outside the fragment, as the presenter binder in this package does, and
     * dereferenced without null checks throughout, so it must be set before initData and
     * initWidgets run.
     */
    MagicBeautyPresenter mMagicBeautyPresenter;
    /**
     * Holds the most recent list slide-down animation; it is replaced each time
     * listTranslationAnim runs while the detail container is hidden.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * Set when a tip popup was due while the guide was showing;
     * checkTipsPopupWindowWaitForHelpDismiss shows the popup later and clears the flag.
     */
    private boolean isShowCompareTipPop = false;
    private boolean isShowResetTipPop = false;
    /**
     * Set when the no-face prompt arrives during the first-use guide; dismissHelpLayout shows the
     * prompt and clears the flag.
     */
    private boolean waitHelpPopdismissForEmptyFacePop;
    /**
     * Written by onBeautyChange just before a programmatic setChecked; the switch listener reads
     * it to skip the feature-off text, then resets it to false.
     */
    private boolean isCheckChangeFromUser;

    /**
     * The null check covers the delayed post running after the bound view field is no longer set.
     */
    private Runnable mHideProgressTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (mValueTv != null) {
                mValueTv.setVisibility(View.GONE);
            }
        }
    };
    private Runnable mHideFeatureOffTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFeatureOffTv != null) {
                mFeatureOffTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Builds the purchase info once and caches it in mPurchaseInfo, so later calls return the same
     * object. The image comes from the preference value: "A" selects share_7, and any other value,
     * including the "Default" fallback, selects share_1.
     */
    @Override
    protected PurchaseInfo createPurchaseInfo() {
        if (mPurchaseInfo == null) {
            PurchaseInfo purchaseInfo = new PurchaseInfo();
            purchaseInfo.type = PurchaseInfo.PurchaseType.BEAUTY_MAGIC;
            purchaseInfo.subtitle = getString(R.string.edit_main_beauty_magic);
            purchaseInfo.buttonText = getString(R.string.purchase_eraser_dialog_des);
            if (PreferenceHelper.getInstance().getString("firebase_remote_config_abtest_watermark", "Default").equals("A")) {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_7);
            } else {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1);
            }

            List<PurchaseBannerData> bannerDataList = new ArrayList<>();
            bannerDataList.add(new PurchaseBannerData(1, R.raw.beauty_help_eraser, R.drawable.beauty_help_eraser, ""));
            purchaseInfo.banners = bannerDataList;

            purchaseInfo.position = 4097;
            purchaseInfo.title = "palma.perfect.makeovercamera.magic.photo.editor.unlock_beautymagic";
            mPurchaseInfo = purchaseInfo;
        }
        return mPurchaseInfo;
    }

    /**
     * After the guide closes, the premium tip gets first chance. The deferred compare and reset
     * popups are shown here only if that tip did not open; otherwise they wait for its button. The
     * deferred no-face prompt follows. Nothing is shown once the view is destroyed.
     */
    @Override
    protected void dismissHelpLayout() {
        super.dismissHelpLayout();
        if (isDestroyView) {
            return;
        }
        if (!checkEnterBMPremiumTips()) {
            checkTipsPopupWindowWaitForHelpDismiss();
        }
        if (waitHelpPopdismissForEmptyFacePop) {
            showFaceDetectEmptyView();
            waitHelpPopdismissForEmptyFacePop = false;
        }
    }

    /**
     * Prefers the shared unlock presenter for the beauty-magic protocol and falls back to the
     * reward-video presenter when there is none.
     */
    @Override
    protected PresenterContracts.UnlockPresenter getUnlockPresenterImpl() {
        PresenterContracts.UnlockPresenter unlockPresenter = getSharedUnlockPresenterImpl("palma.perfect.makeovercamera.magic.photo.editor.unlock_beautymagic");
        return unlockPresenter == null ? getRewardVideoUnlockPresenterImpl() : unlockPresenter;
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        AdDisplayHelper.showVideoHelp(mActivity, 22);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arguments) {
        super.initData(savedInstanceState, arguments);
        // The presenter is initialized only when both the edit controller and the GL surface
        // exist; otherwise init is never called on it.
        if (mEditController != null && mGLSurfaceView != null) {
            mMagicBeautyPresenter.init(getContext(), arguments, mGLSurfaceView, mEditController.getBitmap());
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Runs after the base widget setup so that the bound views are available.
        initViews();
    }

    /**
     * The visibility code selects the control. Codes 1 to 5 and 8 get the seek bar, codes 6, 7, 9
     * to 12, 14 and 15 get the switch, and 13 gets the skin-tone picker; any other code leaves the
     * controls unchanged.
     */
    @Override
    public void onBeautyChange(BeautyMagicAdapter.BeautyMagicItem item, int position, boolean animation) {
        listTranslationAnim(position, animation);
        switch (item.visibility) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
                mMagicSkinTone.setVisibility(View.GONE);
                mMagicSwitchCompat.setVisibility(View.GONE);
                // Code 1 uses a 0 to 100 range. The other slider codes use -100 to 100, so a ratio
                // of -0.2 becomes progress -20.
                if (item.visibility == 1) {
                    mMagicSeekBar.setRange(0, 0, 100);
                } else {
                    mMagicSeekBar.setRange(0.5f, -100, 100);
                }
                mMagicSeekBar.setVisibility(View.VISIBLE);
                mMagicSeekBar.setProgress(item.ratio * 100);

                break;
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
                mMagicSeekBar.setVisibility(View.GONE);
                mMagicSkinTone.setVisibility(View.GONE);
                mMagicSwitchCompat.setVisibility(View.VISIBLE);
                // True only when the switch is currently on and item.animated is false, so this
                // setChecked turns it off. For example, isChecked true and animated false gives
                // !(false || false), which is true, and the listener then hides the feature-off
                // text instead of showing it.
                isCheckChangeFromUser = !(mMagicSwitchCompat.isChecked() == item.animated || item.animated);
                mMagicSwitchCompat.setChecked(item.animated);
                break;
            case 13:
                mMagicSwitchCompat.setVisibility(View.GONE);
                mMagicSeekBar.setVisibility(View.GONE);
                // The presenter converts the stored ratio into the picker's step index.
                mMagicSkinTone.setSelectedStep(mMagicBeautyPresenter.findStepIndex(item.ratio));
                mMagicSkinTone.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onInitFinish() {
        // On first entry the guide is shown and the flag is cleared, so it appears once; later
        // entries go straight to the premium tip check.
        if (PreferenceHelper.getBoolean(getContext(), "IS_FIRST_BEAUTY_MAGIC")) {
            showNewGuide(mRootView, R.string.edit_main_beauty_magic, R.string.bm_2_help_description,
                    R.drawable.ic_beauty_magic_badge_tutorial, R.drawable.beauty_help_beauty_magic, Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_beauty_magic));
            PreferenceHelper.setBoolean(mActivity, "IS_FIRST_BEAUTY_MAGIC", false);
        } else {
            checkEnterBMPremiumTips();
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onInitFailed() {
        // A failed presenter init abandons the edit.
        cancel();
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter adds its own state after the base class has saved.
        mMagicBeautyPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown.
        mMagicBeautyPresenter.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Shows the paid-and-free tip only when free mode is off, premium tips are enabled and this
     * tip has not been shown yet, then marks it shown so it appears at most once. A true result
     * tells the caller that the deferred popups will be shown from the dialog's button instead.
     */
    private boolean checkEnterBMPremiumTips() {
        if (!PurchaseFreeUtilsKt.isFreeEnabled() &&
                PreferenceHelper.isPremiumTipEnabled(getContext()) && PreferenceHelper.isShowEnterPremiumTip(getContext())) {
            TipDialog.with(getContext()).setImage(R.drawable.bm_enter_confirm_img).setTitle(R.string.bm_2_paid_n_free_title).setContent(R.string.bm_2_paid_n_free_content)
                    .setButtonText(R.string.ok).setCancelable(true).setOnButtonClickListener(v -> checkTipsPopupWindowWaitForHelpDismiss())
                    .show(getChildFragmentManager());

            PreferenceHelper.setShowEnterPremiumTip(getContext(), false);
            return true;
        }
        return false;
    }
    /**
     * Each deferred popup is shown once and its flag is cleared, so a repeated call does nothing.
     */
    private void checkTipsPopupWindowWaitForHelpDismiss() {
        if (isShowCompareTipPop) {
            showCompareTipPopupWindow(btnOri);
            isShowCompareTipPop = false;
        }
        if (isShowResetTipPop) {
            showResetTipPopupWindow(btnReset);
            isShowResetTipPop = false;
        }
    }

    @Override
    public void showFaceDetectEmptyView() {
        // Skips the prompt when the fragment is not attached, since the context and the child
        // fragment manager would be unavailable.
        if (isAdded()) {
            // the face prompt waits until the first-use guide is dismissed
            if (PreferenceHelper.getBoolean(getContext(), "IS_FIRST_BEAUTY_MAGIC")) {
                waitHelpPopdismissForEmptyFacePop = true;
                return;
            }
            TipDialog.with(getContext()).setImage(R.drawable.ic_unable_recoginze_face)
                    .setTitle(R.string.BM_2_unable_to_recoginze_prompt_title)
                    .setContent(R.string.bm_2_unable_to_recoginze_prompt_content)
                    .setButtonText(R.string.bm_2_unable_to_recoginze_prompt_close)
                    .setCancelable(true)
                    .show(getChildFragmentManager());
        }
    }

    @Override
    public void updateButtonStatus() {
        updateResetButton();
        // The compare button is shown only when the presenter has a selected item.
        if (mMagicBeautyPresenter.hasSelectedItem()) {
            btnOri.setVisibility(View.VISIBLE);
        } else {
            btnOri.setVisibility(View.GONE);
        }

        // The compare tip is shown now, or queued until the guide is dismissed.
        if (!isGuideShown()) {
            showCompareTipPopupWindow(btnOri);
        } else {
            isShowCompareTipPop = true;
        }
    }

    /**
     * Fades the detail container out and then back in. AnimatorSet.setDuration applies 100 ms to
     * each child, so the whole effect takes 200 ms.
     */
    private void detailContainerAnim() {
        ObjectAnimator disAppear = ObjectAnimator.ofFloat(mMagicDetailContainer, "alpha", 1f, 0f);
        ObjectAnimator appear = ObjectAnimator.ofFloat(mMagicDetailContainer, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(appear).after(disAppear);
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    @Override
    public void unlockFunction(boolean isFreeVersion) {
        super.unlockFunction(isFreeVersion);
        // Both branches post a BEAUTY_MAGIC purchase event; only the code differs, 7 for the free
        // version and 8 otherwise.
        if (isFreeVersion) {
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.BEAUTY_MAGIC, Integer.valueOf(7)));
        } else {
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.BEAUTY_MAGIC, Integer.valueOf(8)));
        }
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventTracker.logEvent("retouch_bm_saved");
        // The presenter reports which items were saved, after the save event is logged.
        mMagicBeautyPresenter.reportSavedItems();
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("retouch_bm_discard");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_beauty_magic;
    }

    protected void initViews() {
        mTvTitle.setText(R.string.beauty_magic);
        // Items are loaded before the list is set up, and item 0 is selected so that a detail
        // control appears on entry.
        mMagicBeautyPresenter.loadItems();
        mMagicBeautyPresenter.setupRecyclerView(mMagicRecyclerView);
        mMagicBeautyPresenter.updateItem(0);
        // A user change to step 0 shows the feature-off text. The step is stored with the true
        // flag, in contrast to the slider's false, and the presenter then reapplies the selection.
        mMagicSkinTone.setOnSkinToneChangeListener((step, isChange) -> {
            if (isChange && step == 0 && mMagicBeautyPresenter.getSelectedItem() != null) {
                showFeatureOffText(getCurrentFeatureName(mMagicBeautyPresenter.getSelectedItem().visibility));
            }
            mMagicBeautyPresenter.setItemValue(step, true);
            mMagicBeautyPresenter.reapplySelected();
        });
        // Values are stored continuously while dragging. On release the item's ratio is read after
        // storing, so a ratio of 0 shows the feature-off text; the item is then refreshed and the
        // VIP icon updated.
        mMagicSeekBar.setOnProgressChangedListener(new TwoDirSeekBar.OnProgressChangedListener() {

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                mMagicBeautyPresenter.setItemValue(progressFloat, false);
                DebugLog.d(TAG, "onProgressChanged progress :" + progress + ", progressFloat :" + progressFloat);
                if (mMagicBeautyPresenter.getSelectedItem() != null && mMagicBeautyPresenter.getSelectedItem().ratio == 0) {
                    showFeatureOffText(getCurrentFeatureName(mMagicBeautyPresenter.getSelectedItem().visibility));
                }
                mMagicBeautyPresenter.refreshCurrentItem();
                checkShowVipIcon();
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {
            }

            @Override
            public void onStartTrackingTouch() {
                mMagicBeautyPresenter.reapplySelected();
            }

            @Override
            public void onProgressChanged(boolean fromUser, int progress, float progressFloat) {
                mMagicBeautyPresenter.setItemValue(progressFloat, false);
                DebugLog.d(TAG, "onProgressChanged progress :" + progress + ", progressFloat :" + progressFloat);
                // The label is shown only for user drags with a non-zero value and uses the stored
                // ratio; a ratio of 0.456 shows as 45 after the int cast.
                if (fromUser && mMagicBeautyPresenter.getSelectedItem() != null && progressFloat != 0) {
                    showProgressText((int) (mMagicBeautyPresenter.getSelectedItem().ratio * 100));
                }
            }

            @Override
            public void onProgressDisableTouch() {
            }
        });
        // The new state is stored first. A switch-off shows the feature-off text unless
        // onBeautyChange flagged the change as programmatic. The flag is then reset so the next
        // toggle counts as the user's.
        mMagicSwitchCompat.setOnCheckedChangeListener((button, check) -> {
            mMagicBeautyPresenter.setItemEnabled(check);

            if (!isCheckChangeFromUser && !check && mMagicBeautyPresenter.getSelectedItem() != null) {
                showFeatureOffText(getCurrentFeatureName(mMagicBeautyPresenter.getSelectedItem().visibility));
            } else {
                hideFeatureOffText();
            }
            isCheckChangeFromUser = false;
            mMagicBeautyPresenter.reapplySelected();
            checkShowVipIcon();
        });

        // Sets the initial VIP icon state from the items the presenter loaded.
        checkShowVipIcon();
    }

    /**
     * The premium hint animates while any item is active; otherwise the VIP icon is hidden.
     */
    private void checkShowVipIcon() {
        if (mMagicBeautyPresenter.hasActiveItem()) {
            showPremiumFeatureHintAnimator();
        } else {
            hideVipIcon();
        }
    }

    /**
     * On the first selection, while the detail container is still hidden, the list slides down 24
     * dp over 150 ms. Only when that animation ends does the container appear, optionally fade,
     * and the list scroll to the item. Later selections skip the slide and fade and scroll at
     * once.
     */
    private void listTranslationAnim(int index, boolean animation) {
        if (mMagicDetailContainer.getVisibility() == View.GONE) {
            int dp24 = DimenUtils.dp2px(24);
            ObjectAnimator appear = ObjectAnimator.ofFloat(mMagicRecyclerView, "translationY", 0f, dp24);
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(appear);
            mAnimatorSet.setDuration(150);
            mAnimatorSet.start();
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The container field is checked because the animation can end after the views
                    // are no longer bound.
                    if (mMagicDetailContainer != null) {
                        mMagicDetailContainer.setVisibility(View.VISIBLE);
                        if (animation) {
                            detailContainerAnim();
                        }
                        mMagicBeautyPresenter.scrollTo(index);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            if (animation) {
                detailContainerAnim();
            }
            mMagicBeautyPresenter.scrollTo(index);
        }
    }

    /**
     * Hides the label at once and cancels any pending delayed hide, so a stale post cannot fire
     * later.
     */
    private void hideProgressText() {
        if (mValueTv != null) {
            mHideProgressTextRunnable.run();
            mHandler.removeCallbacks(mHideProgressTextRunnable);
        }
    }

    private void hideFeatureOffText() {
        if (mFeatureOffTv != null) {
            mHideFeatureOffTextRunnable.run();
            mHandler.removeCallbacks(mHideFeatureOffTextRunnable);
        }
    }

    /**
     * Hides the feature-off text so that only one label is visible at a time. With a -100 minimum,
     * positive values get a plus sign: 30 shows as "+30", -20 as "-20" and 0 as "0".
     */
    private void showProgressText(int progress) {
        if (mValueTv != null) {
            hideFeatureOffText();
            if (mMagicSeekBar.getMin() == -100) {
                mValueTv.setText((progress > 0 ? "+" : "") + progress);
            } else {
                mValueTv.setText("" + progress);
            }
            mValueTv.setVisibility(View.VISIBLE);
            // Rescheduling on every change keeps the label visible during a drag; it disappears
            // 300 ms after the last update.
            mHandler.removeCallbacks(mHideProgressTextRunnable);
            mHandler.postDelayed(mHideProgressTextRunnable, 300);
        }
    }

    /**
     * Hides the progress label first, then shows the text for 1500 ms, and restarts that timer on
     * each call.
     */
    private void showFeatureOffText(String text) {
        if (mFeatureOffTv != null) {
            hideProgressText();
            mFeatureOffTv.setText(text);
            mFeatureOffTv.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mHideFeatureOffTextRunnable);
            mHandler.postDelayed(mHideFeatureOffTextRunnable, 1500);
        }
    }

    @Override
    protected void ok() {
        // Without a selected item nothing is saved and the edit is cancelled.
        if (mMagicBeautyPresenter.hasSelectedItem()) {
            if (isSaveIntercepted()) {
                return;
            }
            // isSaveing blocks a second save while a capture is in progress.
            if (!isSaveing) {
                isSaveing = true;
                final long startTime = System.currentTimeMillis();
                // The capture and applyBitmap run on the executor thread. The base ok() or
                // cancel() is then posted to mHandler, with cancel used when the capture returns
                // null.
                AppExecutors.getExecutor().execute(() -> {
                    NativeBitmap nativeBitmap = mMagicBeautyPresenter.captureBitmap();
                    if (nativeBitmap != null) {
                        mEditController.applyBitmap(nativeBitmap);
                        mHandler.post(() -> BeautyMagicFragment.super.ok());
                    } else {
                        mHandler.post(BeautyMagicFragment.this::cancel);
                    }
                });
            } else {
                DebugLog.e(TAG, "isAsyDrawIng...");
            }
        } else {
            DebugLog.d(TAG, "mMagicBeautyPresenter.hasSelectedItem() is false...");
            cancel();//do not send empty bitmap.
        }
    }

    /**
     * Maps the visibility code to a feature name and inserts it into the bm_2_feature_off format
     * string; the codes match those handled in onBeautyChange.
     */
    private String getCurrentFeatureName(int type) {
        int stringRes = 0;
        switch (type) {
            case 1:
                stringRes = R.string.beauty_magic_smooth;
                break;
            case 2:
                stringRes = R.string.sculpt_face_width;
                break;
            case 3:
                stringRes = R.string.sculpt_face_chin;
                break;
            case 4:
                stringRes = R.string.bm_2_option_nose_size;
                break;
            case 5:
                stringRes = R.string.bm_2_option_lip_size;
                break;
            case 6:
                stringRes = R.string.edit_main_acne;
                break;
            case 7:
                stringRes = R.string.bm_2_option_dark_circles;
                break;
            case 8:
                stringRes = R.string.bm_2_option_contouring;
                break;
            case 9:
                stringRes = R.string.bm_2_optioin_red_eye_fix;
                break;
            case 10:
                stringRes = R.string.edit_main_whiten;
                break;
            case 11:
                stringRes = R.string.beauty_magic_brighten;
                break;
            case 12:
                stringRes = R.string.bm_2_optioin_tint;
                break;
            case 13:
                stringRes = R.string.bm_2_optioin_skin_tone;
                break;
            case 14:
                stringRes = R.string.beauty_magic_enlarge_eyes;
                break;
            case 15:
                stringRes = R.string.beauty_magic_slim_face;
                break;

            default:
                break;
        }
        return String.format(getResources().getString(R.string.bm_2_feature_off),
                getResources().getString(stringRes));
    }

    /**
     * Shows the elapsed milliseconds as a toast; a start time 1200 ms ago gives "save img cost
     * :1200ms".
     */
    private void showSaveCost(long startTime) {
        ToastUtils.show(getContext(),
                "save img cost :" + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Override
    protected boolean isSaveIntercepted() {
        // When locked, a save is always intercepted. The first time, if premium tips are enabled,
        // a prompt appears: its positive button calls ok() again, and its negative button turns
        // off paid items through onEnableChanged(true). After that, a purchase dialog is shown
        // instead.
        if (isLock()) {
            if (PreferenceHelper.isPremiumTipEnabled(getContext()) && PreferenceHelper.isShowUsedPaidPrompt(getContext())) {
                ConfirmDialog2.with(getContext()).setTitle(R.string.bm_2_used_paid_prompt_title)
                        .setPositiveText(R.string.bm_2_used_paid_prompt_cta)
                        .setNegativeText(R.string.bm_2_used_paid_prompt_turn_off)
                        .setPositiveListener(view -> ok())
                        .setNegativeListener(view -> {
                            mMagicBeautyPresenter.onEnableChanged(true);
                            ToastUtils.show(getContext(), R.string.bm_2_all_paids_off);
                        })
                        .show(getChildFragmentManager());


                PreferenceHelper.setShowUsedPaidPrompt(getContext(), false);

                return true;
            } else {
                showPurchaseDialog(false);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void reset() {
        // The positive button resets every item through onEnableChanged(false) and hides the VIP
        // icon, since no paid item stays active.
        ConfirmDialog.with(getContext()).setTitle(R.string.reset_popup_title)
                .setMessage(R.string.reset_popup_text_body).setPositiveText(R.string.reset_popup_confirm_button)
                .setNegativeText(R.string.cancel)
                .setPositiveListener((ConfirmDialog.PopupClickListener) view -> {
                    mMagicBeautyPresenter.onEnableChanged(false);
                    ToastUtils.show(getContext(), R.string.bm_2_all_set_to_default);
                    hideVipIcon();
                })
                .show(getChildFragmentManager());
    }

    @Override
    public void updateResetButton() {
        // The reset button and its tip follow the presenter's hasValidItems. The tip is queued
        // while the guide is showing and dismissed when the button hides.
        if (mMagicBeautyPresenter.hasValidItems()) {
            btnReset.setVisibility(View.VISIBLE);
            if (!isGuideShown()) {
                showResetTipPopupWindow(btnReset);
            } else {
                isShowResetTipPop = true;
            }
        } else {
            btnReset.setVisibility(View.GONE);
            dismissResetTipPopupWindow();
        }
    }

    @Override
    protected void onTouchOri(MotionEvent event) {
        // Rendering is turned on only for the duration of a press and turned off again on up or
        // cancel. The press also dismisses the compare tip.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dismissCompareTipPopupWindow();
                mMagicBeautyPresenter.setRenderEnabled(true);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mMagicBeautyPresenter.setRenderEnabled(false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected boolean isLock() {
        // Not locked when no item is active or the protocol is unlocked. A call that reaches the
        // free-use branch spends one use each time, and only then does the base lock check apply.
        if (!mMagicBeautyPresenter.hasActiveItem()) {
            return false;
        }
        String protocol = "palma.perfect.makeovercamera.magic.photo.editor.unlock_beautymagic";
        if (PurchaseManager.UnlockChecker.isUnlocked(protocol)) {
            return false;
        }
        // a free use is left: spend it and report it
        if (PurchaseFreeUtilsKt.hasFreeTimes(protocol)) {
            PurchaseFreeUtilsKt.consumeFreeTimes(protocol);
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.BEAUTY_MAGIC, Integer.valueOf(9)));
            return false;
        }
        return super.isLock();
    }


}
