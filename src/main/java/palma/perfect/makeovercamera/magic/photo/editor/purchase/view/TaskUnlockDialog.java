/*
 * Dialog that offers a one-off unlock of a paid item, either by sharing or by watching an ad, and
 * hands the actual work to an injected UnlockPresenter. newInstance sets the presenter and
 * listener on the instance and packs the PurchaseInfo and a flag into the arguments. onViewCreated
 * reads these back and picks share or ad mode from the presenter's type. The presenter reports
 * success through onComplete, which stores the unlock, switches the dialog to a use-now state and
 * notifies the listener.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.makeup.library.common.util.ViewAnimUtils;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.AdInterstitialPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.FacebookRVPresentImpl;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.RewardedVideoPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.SharePresenterImpl;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.UnlockView;

import analytics.event.track.core.EventTracker;

public class TaskUnlockDialog extends DialogFragment implements View.OnClickListener, UnlockView {

    /**
     * These are the argument keys; initData reads both values back from the Bundle built in
     * newInstance.
     */
    private static final String KEY_PURCHASE_INFO = "key_purchase_Info";
    private static final String IS_CHANGE_UNLOCK_TAG = "IS_CHANGE_UNLOCK_TAG";
    public static final String TAG = TaskUnlockDialog.class.getSimpleName();

    @BindView(R.id.task_tittle)
    TextView mTaskTittle;
    @BindView(R.id.btnDoTask)
    Button btnDoTask;
    @BindView(R.id.purchase_share_instagram)
    ImageView purchaseShareInstagram;
    @BindView(R.id.purchase_share_facebook)
    ImageView purchaseShareFacebook;
    @BindView(R.id.purchase_share_twitter)
    ImageView purchaseShareTwitter;
    @BindView(R.id.purchase_share_whatsapp)
    ImageView purchaseShareWhatsapp;
    @BindView(R.id.purchase_share_container_ll)
    LinearLayout purchaseShareContainerLl;
    @BindView(R.id.btnCancel)
    TextView btnCancel;

    private PurchaseInfo mPurchaseInfo;
    private PresenterContracts.UnlockPresenter mUnlockPresenter;
    /**
     * True when the presenter is a SharePresenterImpl. It decides the button text in initView, the
     * first-press behaviour in onClick and whether onComplete stores the unlock.
     */
    private boolean isShareTaskMode;
    private UnlockListener onUnlockListener;
    /**
     * Only affects analytics: when set, onComplete logs unlock_by_ad_failed_share instead of the
     * ad success events.
     */
    private boolean isChangeUnlockPresenter;
    Unbinder unbinder;

    /**
     * Must run after setPresenter, because the mode is derived from the presenter's class, and
     * relies on the arguments that newInstance set.
     */
    private void initData() {
        isShareTaskMode = mUnlockPresenter instanceof SharePresenterImpl;
        isChangeUnlockPresenter = getArguments().getBoolean(IS_CHANGE_UNLOCK_TAG);
        mPurchaseInfo = getArguments().getParcelable(KEY_PURCHASE_INFO);
    }

    private void initView() {
        if (isShareTaskMode) {
            showPurchaseShareUnLockedText();
        } else {
            showAdButton();
        }
    }

    @Override
    public void onShowProcessUnlock() {

    }

    @Override
    public void onHideProcessUnlock() {

    }


    public interface UnlockListener {

        void unlockFunction(boolean isUnlock);
    }

    public void setOnUnlockListenter(UnlockListener unlockListenter) {
        this.onUnlockListener = unlockListenter;
    }

    /**
     * Also registers this dialog as the presenter's UnlockView, which is how onComplete gets
     * called back when the unlock task finishes.
     */
    public void setPresenter(PresenterContracts.UnlockPresenter unlockPresenter) {
        this.mUnlockPresenter = unlockPresenter;
        this.mUnlockPresenter.setUnlockView(this);
    }

    /**
     * The presenter and listener are kept in fields, while the PurchaseInfo and the flag go into
     * the arguments Bundle for initData.
     */
    public static TaskUnlockDialog newInstance(PurchaseInfo purchaseInfo, boolean isChangeUnlockPresenter, PresenterContracts.UnlockPresenter presenter, UnlockListener onUnlockListener) {
        TaskUnlockDialog taskUnlockDialog = new TaskUnlockDialog();
        taskUnlockDialog.setOnUnlockListenter(onUnlockListener);
        taskUnlockDialog.setPresenter(presenter);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PURCHASE_INFO, purchaseInfo);
        bundle.putBoolean(IS_CHANGE_UNLOCK_TAG, isChangeUnlockPresenter);
        taskUnlockDialog.setArguments(bundle);
        return taskUnlockDialog;
    }

    //点击观看Ad
    private void onClickWatchAd() {
        // Hands the unlock to the presenter; the watch-ad event is tracked only when the purchase
        // type is known.
        mUnlockPresenter.startUnlock();
        if (mPurchaseInfo.type != null) PurchaseTracker.trackWatchAd((mPurchaseInfo.type));
    }

    @Override
    @OnClick({R.id.btnDoTask, R.id.btnCancel, R.id.purchase_share_facebook, R.id.purchase_share_instagram, R.id.purchase_share_twitter, R.id.purchase_share_whatsapp})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDoTask:
                // Only setUseNow sets a tag, so after the unlock has completed the same button
                // just closes the dialog.
                if (btnDoTask.getTag() != null) {
                    dismissAllowingStateLoss();
                } else {
                    // In share mode the first press only swaps the button for the row of share
                    // icons; sharing starts when an icon is tapped.
                    if (isShareTaskMode) {
                        //点击分享解锁，执行具体的操作
                        ViewAnimUtils.setViewsVisible(false, this.btnDoTask);
                        ViewAnimUtils.setViewsVisible(true, this.purchaseShareContainerLl);
                        // 数据点统计
                        if (mPurchaseInfo.type != null) PurchaseTracker.trackShareClick((mPurchaseInfo.type));
                    } else {//点击WatchVideo，观看AD
                        onClickWatchAd();
                    }
                }
                break;
            case R.id.btnCancel:// 取消按钮点击后的事件
                dismissAllowingStateLoss();
                break;
            // Every other bound id belongs to a share icon, and its view id is passed unchanged to
            // shareToPlatform.
            default:
                //如果是Share方式解锁
                if (mUnlockPresenter instanceof SharePresenterImpl) {
                    ((SharePresenterImpl) mUnlockPresenter).shareToPlatform(v.getId());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to this fragment are forwarded to the presenter.
        this.mUnlockPresenter.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onComplete() {
        // Updating the UI and preferences needs an attached fragment with views and a Context, but
        // the listener below is notified even when the fragment is detached.
        if (isAdded()) {
            if (isShareTaskMode) {
                if (getArguments() != null) {
                    // Records the share unlock in the arguments Bundle under
                    // IS_SHARE_LINK_UN_LOCKED_TAG.
                    getArguments().putBoolean("IS_SHARE_LINK_UN_LOCKED_TAG", true);
                }
                if (mPurchaseInfo != null) {
                    // Makeup purchases use one fixed preference key; any other purchase is stored
                    // under its title, so two items with the same title share one unlock flag.
                    if (mPurchaseInfo.type == PurchaseInfo.PurchaseType.MAKEUP) {
                        PreferenceHelper.putBoolean(this.getContext(), "palma.perfect.makeovercamera.magic.photo.editor.unlock_makeup", true);
                    } else {
                        PreferenceHelper.putBoolean(this.getContext(), mPurchaseInfo.title, true);
                    }
                }
            }
            setUseNow();
            // Share mode without the flag logs no unlock event here.
            if (isChangeUnlockPresenter) {

                EventTracker.logEvent("unlock_by_ad_failed_share");
            } else if (!isShareTaskMode) {

                EventTracker.logEvent("unlock_by_ad_success");
                EventTracker.logEvent("unlock_ad");
            }
        }
        // The listener receives false in every case.
        if (onUnlockListener != null) {
            onUnlockListener.unlockFunction(false);
        }
    }

    /**
     * Puts the dialog in its finished state: the action button comes back, the share row and
     * cancel button are hidden, and the tag makes the next press dismiss. The casts require the
     * title to sit in a LinearLayout and the button in a FrameLayout.
     */
    private void setUseNow() {
        ViewAnimUtils.setViewsVisible(true, btnDoTask);
        ViewAnimUtils.setViewsVisible(false, purchaseShareContainerLl);
        btnDoTask.setText(R.string.watch_video_use_now);
        btnDoTask.setTag(new Object());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTaskTittle.getLayoutParams();
        layoutParams.topMargin = DimenUtils.dpToPx(35.0F);
        mTaskTittle.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams drawableParam = (FrameLayout.LayoutParams) btnDoTask.getLayoutParams();
        drawableParam.topMargin = DimenUtils.dpToPx(35.0F);
        drawableParam.bottomMargin = DimenUtils.dpToPx(35.0F);
        btnDoTask.setLayoutParams(drawableParam);
        btnCancel.setVisibility(View.GONE);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, so it is done
        // here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_fragment_task_unlock, container, false);
        // The Unbinder kept here is released in onDestroyView, which clears the bound view fields.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart. It is made full width and centred, with a transparent
        // background so that only the inflated layout is drawn.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView reads isShareTaskMode and mPurchaseInfo, which initData
        // fills in.
        initData();
        initView();
    }

    public void showPurchaseShareUnLockedText() {
        EventTracker.logEvent("Share_to_unlock_show");
        PurchaseFreeUtilsKt.getPurchaseKey(mPurchaseInfo);
        btnDoTask.setText(getString(R.string.android_share_to_unlock_singular));
        // 数据点统计
        if (mPurchaseInfo.type != null) PurchaseTracker.trackShareShown((mPurchaseInfo.type));
    }


    /**
     * Sets the ad-mode text only when the purchase has a title. Rewarded-video presenters and the
     * interstitial presenter get the same string, and any other presenter keeps the layout's text.
     */
    private void showAdButton() {
        if(!TextUtils.isEmpty(mPurchaseInfo.title)) {
            if (this.mUnlockPresenter instanceof FacebookRVPresentImpl || this.mUnlockPresenter instanceof RewardedVideoPresenter) {
                PurchaseFreeUtilsKt.getPurchaseKey(mPurchaseInfo);
                btnDoTask.setText(getString(R.string.watch_video_unlock_share_1));
            } else if (this.mUnlockPresenter instanceof AdInterstitialPresenter ) {

                btnDoTask.setText(getString(R.string.watch_video_unlock_share_1));
            }
        }
    }

}
