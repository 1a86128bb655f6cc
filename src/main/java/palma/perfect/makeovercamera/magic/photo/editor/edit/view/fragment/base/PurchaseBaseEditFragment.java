/*
 * Base for editor fragments whose features can be locked behind a purchase or an unlock task. It
 * keeps one unlock presenter, gets it from subclasses through getUnlockPresenterImpl, and hands it
 * to the purchase dialog and the task unlock dialog. When a presenter reports it has finished
 * through the weak callback, a fallback presenter chosen by type replaces it. Tapping the VIP icon
 * or saving while locked opens the purchase dialog, built from PurchaseInfo that the subclass
 * supplies. Cancelling that dialog shows the task dialog after a short delay, and a not-unlocked
 * result there grants free uses. The EventBus subscription hides the VIP icon once free use is
 * enabled.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.LanguageUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.AdInterstitialPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.FacebookRVPresentImpl;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.RewardedVideoPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.SharePresenterImpl;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PurchaseDialogFragment;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.TaskUnlockDialog;

public abstract class PurchaseBaseEditFragment extends BaseEditFragment
        implements PurchaseDialogFragment.UnlockListener {
    protected static final int IN_APP_BILLING_REQUEST_CODE = 4097;

    private PresenterContracts.UnlockPresenter unlockPresenter;
    protected PurchaseDialogFragment purchaseDialog;
    protected PurchaseInfo mPurchaseInfo;

    /**
     * Locked whenever free use is not enabled; isSaveIntercepted relies on this to block saving.
     */
    protected boolean isLock() {
        return !PurchaseFreeUtilsKt.isFreeEnabled();
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        initPresenter();

        // EventBus registration happens only when the layout has a VIP icon, since the event
        // handler only hides that icon; onDestroyView unregisters it again.
        if (mVipIcon != null) {
            mVipIcon.setOnClickListener((v) -> {
                // Ignores rapid repeat taps so a quick double tap does not show the dialog twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Subclasses prepare their data here before createPurchaseInfo runs inside
                // showPurchaseDialog.
                initPurchaseData();
                showPurchaseDialog(true);
            });

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Empty hook; subclasses override it to prepare data before the VIP-icon dialog is built.
     */
    protected void initPurchaseData() {

    }

    protected void initPresenter() {
        // Does nothing unless the fragment is attached, since the child fragment manager is used
        // below.
        if (!isAdded()) {
            return;
        }

        // The previous presenter is stopped before it is replaced, so two presenters do not run at
        // once.
        if (unlockPresenter != null) {
            unlockPresenter.stopUnlock();
            unlockPresenter = null;
        }

        unlockPresenter = getUnlockPresenterImpl();
        if (unlockPresenter != null) {
            unlockPresenter.setUnlockCallback(new WeakUnlockListener(this));

            // A purchase dialog may already exist in the child fragment manager, for example after
            // the view is rebuilt; it is re-pointed at the new presenter.
            purchaseDialog = (PurchaseDialogFragment) getChildFragmentManager()
                    .findFragmentByTag(PurchaseDialogFragment.TAG);
            if (purchaseDialog != null) {
                purchaseDialog.setPresenter(unlockPresenter);
            }
        }
    }

    protected abstract PresenterContracts.UnlockPresenter getUnlockPresenterImpl();

    protected PresenterContracts.UnlockPresenter getRewardVideoUnlockPresenterImpl() {
        // Returns null in restricted regions, which later keeps showTaskUnlockDialog from opening.
        if (LanguageUtil.isRestrictedRegion()) {
            return null;
        }
        return new FacebookRVPresentImpl(mActivity);
    }

    protected PresenterContracts.UnlockPresenter getSharedUnlockPresenterImpl(String productKey) {
        // A share presenter is offered only while the product key is still locked; once it is
        // unlocked, null is returned.
        if (!PreferenceHelper.isUnlocked(getContext(), productKey)) {
            return new SharePresenterImpl(mActivity);
        }
        return null;
    }

    /**
     * Holds the fragment weakly, so a presenter that keeps this callback does not keep the
     * fragment reachable; if the fragment is gone, the finish is ignored.
     */
    static class WeakUnlockListener implements PresenterContracts.UnlockCallback {
        private WeakReference<PurchaseBaseEditFragment> fragmentRef;

        public WeakUnlockListener(PurchaseBaseEditFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFinished() {
            PurchaseBaseEditFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Passes the current presenter so that the fallback is chosen from its type.
                fragment.tryAnotherUnlockPresenter(fragment.unlockPresenter);
            }
        }
    }

    /**
     * Swaps the finished presenter for a fallback by type: RewardedVideoPresenter goes to
     * FacebookRVPresentImpl; FacebookRVPresentImpl and AdInterstitialPresenter go to
     * RewardedVideoPresenter; anything else goes to SharePresenterImpl.
     */
    private void tryAnotherUnlockPresenter(PresenterContracts.UnlockPresenter currentUnlockPresent) {
        DebugLog.e("RewardedVideo", "加载失败");
        if (currentUnlockPresent == null) {
            // 当前为空直接返回
            return;
        }
        PresenterContracts.UnlockPresenter oldPresenter = unlockPresenter;
        if (oldPresenter != null) {
            // 停止旧的
            oldPresenter.stopUnlock();
        }
        if (currentUnlockPresent instanceof RewardedVideoPresenter) {
            unlockPresenter = new FacebookRVPresentImpl(mActivity);
        } else if (currentUnlockPresent instanceof FacebookRVPresentImpl) {
            unlockPresenter = new RewardedVideoPresenter(mActivity);
        } else if (currentUnlockPresent instanceof AdInterstitialPresenter) {
            unlockPresenter = new RewardedVideoPresenter(mActivity);
        } else {
            unlockPresenter = new SharePresenterImpl(mActivity);
        }
        // The replacement gets no callback, so its own finish does not trigger another switch
        // through this path.
        unlockPresenter.setUnlockCallback(null);

        // An open purchase dialog is updated so that its actions use the replacement.
        if (purchaseDialog != null) {
            purchaseDialog.setPresenter(unlockPresenter);
        }
    }

    /**
     * Returns true and opens the purchase dialog with fromVipIcon false while the feature is
     * locked; callers stop saving on true.
     */
    protected boolean isSaveIntercepted() {
        if (isLock()) {
            showPurchaseDialog(false);
            return true;
        }
        return false;
    }

    /**
     * True when the current presenter is an interstitial one; unlockFunction then grants a single
     * free use instead of the default count.
     */
    protected boolean isRequestAdintersitial() {
        return unlockPresenter instanceof AdInterstitialPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.debug(TAG, "onActivityResult: " + requestCode + ", resultCode: " + resultCode);

        // The purchase dialog is a child fragment, so results are forwarded to it, found by its
        // tag.
        Fragment dialogFragment = getChildFragmentManager().findFragmentByTag(PurchaseDialogFragment.TAG);
        if (dialogFragment != null) {
            dialogFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the presenter when the view goes away, and unregisters from EventBus only if
        // initMembers registered.
        if (unlockPresenter != null) {
            unlockPresenter.stopUnlock();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    @Override
    public void onReplaceUnlockPresenter(PresenterContracts.UnlockPresenter futurePresenter) {
        // Called by the purchase dialog to switch presenters; the old one is stopped before the
        // field is replaced.
        unlockPresenter.stopUnlock();
        unlockPresenter = futurePresenter;
    }

    @Override
    public void onUnlockCancel() {
        // showTaskUnlockDialog rechecks isAdded, so a fragment detached during the 200 ms delay
        // shows nothing.
        mHandler.postDelayed(() -> {
            showTaskUnlockDialog();
        }, 200);

    }

    /**
     * Builds fresh PurchaseInfo on each call, and a null result from the subclass means no dialog.
     * Makeup purchases check one shared unlock key; other types use the info's title as the key.
     */
    public void showPurchaseDialog(boolean fromVipIcon) {
        mPurchaseInfo = createPurchaseInfo();
        if (mPurchaseInfo == null) {
            return;
        }
        final boolean isUnlocked;
        if (mPurchaseInfo.type == PurchaseInfo.PurchaseType.MAKEUP) {
            isUnlocked = PreferenceHelper.isUnlocked(getContext(),
                    "palma.perfect.makeovercamera.magic.photo.editor.unlock_makeup");
        } else {
            isUnlocked = PreferenceHelper.isUnlocked(getContext(), mPurchaseInfo.title);
        }

        // The dialog receives the current presenter and this fragment as its unlock listener; the
        // field keeps it so later presenter swaps can reach it.
        purchaseDialog = PurchaseDialogFragment.newInstance(mPurchaseInfo,
                isUnlocked, fromVipIcon, unlockPresenter, this);
        purchaseDialog.show(getChildFragmentManager(), PurchaseDialogFragment.TAG);
    }

    protected abstract PurchaseInfo createPurchaseInfo();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // Any PurchaseEvent triggers a recheck, and the icon is hidden only once free use is
        // enabled.
        if (PurchaseFreeUtilsKt.isFreeEnabled()) {
            hideVipIcon();
        }
    }

    public void showTaskUnlockDialog() {
        if (!isAdded()) {
            return;
        }
        // The whole region check is skipped when the ad_after_sub flag is true.
        if (!AbTestConfig.getConfigBoolean("ad_after_sub",false)) {
            String countryCode = LanguageUtil.getLocale().getCountry();
            boolean isHidden = PreferenceHelper
                    .getInstance().getBoolean("membership_hidden_more_option", false)
                            && !PurchaseManager.UnlockChecker.isEnabled();
            // While the extra option is hidden, US and GB users get no task dialog
            if (isHidden
                    && (TextUtils.equals("US", countryCode) || TextUtils.equals("GB", countryCode))) {
                return;
            }
        }

        // Never shown for MYLOOK, when no purchase info has been created, or without an unlock
        // presenter (restricted regions), since the dialog needs one.
        if (mPurchaseInfo == null || unlockPresenter == null
                || mPurchaseInfo.type == PurchaseInfo.PurchaseType.MYLOOK) {
            return;
        }
        final boolean isUnlocked;
        if (mPurchaseInfo.type == PurchaseInfo.PurchaseType.MAKEUP) {
            isUnlocked = PreferenceHelper.isUnlocked(getContext(),
                    "palma.perfect.makeovercamera.magic.photo.editor.unlock_makeup");
        } else {
            isUnlocked = PreferenceHelper.isUnlocked(getContext(), mPurchaseInfo.title);
        }
        // loadFailed starts as the inverse of the unlock state. An unlocked item whose presenter
        // is not ready still ends with loadFailed true, and by then checkIfAdLoaded has swapped in
        // a share presenter.
        boolean loadFailed = !isUnlocked;
        if (isUnlocked) {
            if (!checkIfAdLoaded()) {
                // 广告未加载
                loadFailed = true;
            }
        }
        // The dialog reports its result back through unlockFunction.
        TaskUnlockDialog.newInstance(mPurchaseInfo, loadFailed,
                unlockPresenter, this::unlockFunction).
                show(getChildFragmentManager(), TaskUnlockDialog.TAG);
    }

    // 广告是否加载成功
    public boolean checkIfAdLoaded(){
        // When the presenter is not ready, it is stopped and replaced with a share presenter,
        // which the task dialog then receives.
        if (!unlockPresenter.isReady()) {
            // 广告未加载
            DebugLog.log("Ad Is UnReady");
            unlockPresenter.stopUnlock();
            unlockPresenter = new SharePresenterImpl(mActivity);
            return false;
        }
        return true;
    }

    @Override
    public void unlockFunction(boolean isUnlocked) {
        // Only a not-unlocked result acts. The interstitial check is read before initPresenter can
        // replace the presenter, so an interstitial gives the product 1 free use and any other
        // presenter gives the product's default count.
        if (!isUnlocked) {
            // 设置免费次数
            boolean isRequestAdInterstitial = isRequestAdintersitial();
            String productKey = PurchaseFreeUtilsKt.getPurchaseKey(mPurchaseInfo);
            PurchaseFreeUtilsKt.setProductFreeTimes(productKey,
                    isRequestAdInterstitial ? 1 : PurchaseFreeUtilsKt.getDefaultFreeTimes(productKey));
            // Share and interstitial presenters are rebuilt through initPresenter, so the next
            // offer starts again from the subclass's presenter.
            if (unlockPresenter instanceof SharePresenterImpl
                    || unlockPresenter instanceof AdInterstitialPresenter) {
                initPresenter();
            }
        }
    }
}
