/*
 * Shows a full-screen purchase dialog that offers a subscription to unlock a feature and reports
 * the result to an UnlockListener. newInstance stores the listener and presenter in fields and the
 * PurchaseInfo and flags in the arguments. onCreate picks the holiday and dark styles, and
 * onViewCreated runs initView, which registers with EventBus, before initData, which reads the
 * arguments and adds the banner, offer and subscribe-group child fragments. A successful purchase
 * arrives either as a SubscribeStateChangeEvent or through the GoodsCallback methods; each sets
 * isPurchaseUnlocked, calls unlockFunction(true) and dismisses the dialog. onDestroy reports
 * onUnlockCancel only when no unlock happened and the dialog was not opened from a hint.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.makeup.library.common.ui.BaseFragment;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.LanguageUtil;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.common.util.ViewAnimUtils;
import com.makeup.library.common.util.ClickGuard;
import com.meitu.library.util.device.DimenUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.MTScrollerView;
import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.SubscribeStateChangeEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.ActivityOfferUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.UnlockView;
import palma.perfect.makeovercamera.magic.photo.editor.test.TestFunctionSwitch;
import analytics.event.track.core.EventTracker;

public class PurchaseDialogFragment extends DialogFragment implements UnlockView, PayBannerComponent.OnClosedListener, BaseSubscribeGroupComponent.GoodsCallback {
    /**
     * Non-final, so any caller can reassign it; it is used as the log tag here.
     */
    public static String TAG = PurchaseDialogFragment.class.getSimpleName();
    /**
     * Argument key that newInstance writes; no code in this class reads it back.
     */
    public static final String IS_SHARE_LINK_UN_LOCKED_TAG = "IS_SHARE_LINK_UN_LOCKED_TAG";
    public static final String IS_FROM_HINT_TAG = "IS_FROM_HINT_TAG";
    /**
     * Argument key for the Parcelable PurchaseInfo, which initData reads back.
     */
    private static final String KEY_PURCHASE_INFO = "key_purchase_Info";
    @BindView(R.id.purchase_more_options_rl)
    View moreOptionsLayout;
    @BindView(R.id.moreOptions)
    TextView moreOptions;
    @BindView(R.id.purchase_task_layout)
    LinearLayout moreOptionsMenu;
    @BindView(R.id.purchase)
    TextView purchase;
    @BindView(R.id.purchase_share_facebook)
    ImageView purchaseShareFacebook;
    @BindView(R.id.purchase_share_twitter)
    ImageView purchaseShareTwitter;
    @BindView(R.id.purchase_share_whatsapp)
    ImageView purchaseShareWhatsapp;
    @BindView(R.id.purchase_share_instagram)
    ImageView purchaseShareInstagram;
    @BindView(R.id.purchase_share_container_ll)
    LinearLayout shareContainer;
    @BindView(R.id.subscribe_scroller)
    MTScrollerView mScrollerView;
    @BindView(R.id.subscribe_scroller_icon)
    ImageView mScrollerTipsIv;
    @BindView(R.id.subscribe_scroll_banner)
    FrameLayout payScrollBanner;
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;
    Unbinder unbinder;
    private UnlockListener mUnListener;
    private ProgressDialog progressDialog;
    private PurchaseInfo mPurchaseInfo;
    private boolean isPurchaseUnlocked; //标记是否购买解锁
    private PresenterContracts.UnlockPresenter mUnlockPresenter;
    private boolean mIsFromHint;//是否是购买促销打开的页面

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the fragment. It only runs the progress timeout, and onDestroy clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * Becomes true after the user's first scroll, which keeps the scroll tip hidden from then on.
     */
    private boolean isShowScrollerIv;
    /**
     * Ensures adjustScrolledMaxHeight runs only for the first positive height the scroller
     * reports.
     */
    private boolean hasAdjustMaxHeight;

    /**
     * Holds either the holiday or the normal subscribe group, chosen in initTopView; the purchase
     * click does nothing while it is null.
     */
    BaseSubscribeGroupComponent mSubscribeGroupComponent;
    private boolean isHoliday;
    private boolean isDarkStyle;

    /**
     * The listener and presenter go into plain fields, not the arguments Bundle, so a fragment the
     * system recreates from its arguments alone will not have them. setPresenter also registers
     * this fragment as the presenter's view.
     */
    public static PurchaseDialogFragment newInstance(PurchaseInfo purchaseInfo, boolean isShareLinkUnLocked, boolean isFromHint, PresenterContracts.UnlockPresenter unlockPresenter, UnlockListener unlockListener) {

        PurchaseDialogFragment purchaseDialogFragment = new PurchaseDialogFragment();
        purchaseDialogFragment.mUnListener = unlockListener;
        purchaseDialogFragment.setPresenter(unlockPresenter);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PURCHASE_INFO, purchaseInfo);
        bundle.putBoolean(IS_SHARE_LINK_UN_LOCKED_TAG, isShareLinkUnLocked);
        bundle.putBoolean(IS_FROM_HINT_TAG, isFromHint);
        purchaseDialogFragment.setArguments(bundle);
        return purchaseDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created so that the full-screen theme applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        com.android.component.mvp.inject.MvpInjector.inject(this);

        isHoliday = ActivityOfferUtilsKt.hasActivity();
        // Dark style is forced by the test switch, or chosen when the remote string equals
        // "variant_a"; the default "control_group" keeps the light style.
        isDarkStyle = TestFunctionSwitch.isEnabled("make_ab_effective") ||
                TextUtils.equals(AbTestConfig.getConfigString("ABtesting_subscription_page_update_UI", "control_group"), "variant_a");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_purchase, container, false);

        // Relies on the dialog already existing when onCreateView runs, because it sets the window
        // animation style on that dialog.
        setAnimation();

        // Views are bound here and unbound in onDestroyView, so @BindView fields are only valid
        // between those two callbacks.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    private void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing arguments Bundle leaves mPurchaseInfo null and mIsFromHint false.
            mPurchaseInfo = getArguments().getParcelable(KEY_PURCHASE_INFO);
            mIsFromHint = getArguments().getBoolean(IS_FROM_HINT_TAG);
        }
        if (mPurchaseInfo != null) {
            PurchaseManager purchaseManager = PurchaseManager.INSTANCE;
            String title = mPurchaseInfo.title;
            if (false) {
                purchase.setText(getString(R.string.purchase_feature_price, (Object) null));
            }
            // Logs entry from a hint only when the purchase type is known.
            if (null != mPurchaseInfo.type && mIsFromHint) {
                EventTracker.logEvent("enter_sub_detail_from_hint");
            }
        }

        if (isHoliday) {
            purchase.setTextColor(Color.parseColor("#ff5f5f"));
        }

        initTopView();
    }

    /**
     * Adds three child fragments in separate transactions: a top banner, the scroll offer banner
     * and the subscribe group. The holiday flag picks the variant of the top banner and the
     * subscribe group.
     */
    private void initTopView() {
        BaseFragment scrollBannerFragment;

        Bundle arg = new Bundle();
        // Either banner's close callback dismisses this dialog through finishPage.
        if (isHoliday) {
            //节日 banner
            HolidayBannerComponent holidayFragment = new HolidayBannerComponent();
            holidayFragment.setOnClosedListener(() -> finishPage());

            scrollBannerFragment = holidayFragment;
        } else {
            PayBannerComponent navigationBarFragment = new PayBannerComponent();
            navigationBarFragment.setOnCloseListener(() -> finishPage());
            scrollBannerFragment = navigationBarFragment;
        }

        //设置默认购买类型
        arg.putSerializable("purchase_type", PurchaseInfo.PurchaseType.EDIT);
        // The top banner always gets the EDIT type; only the dark-style flag varies.
        arg.putBoolean("is_dark_style", isDarkStyle);
        scrollBannerFragment.setArguments(arg);
        final View topLayout = mRootView.findViewById(R.id.subscribe_banner_layout);
        // The cast assumes subscribe_banner_layout sits inside a LinearLayout in dialog_purchase.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Sets a 6 dp bottom margin, converted to pixels by DimenUtils.
        layoutParams.bottomMargin = DimenUtils.dip2px(6.0f);
        topLayout.setLayoutParams(layoutParams);

        getChildFragmentManager().beginTransaction()
                .replace(R.id.subscribe_banner_layout, scrollBannerFragment, "PayBannerComponent")
                .commit();

        // Gets its own arguments only when the purchase type is known.
        PayScrollBannerComponent offerBannerFragment = new PayScrollBannerComponent();

        if (isHoliday) {
            mSubscribeGroupComponent = new HolidaySubscribeGroupComponent();

        } else {
            mSubscribeGroupComponent = new SubscribeGroupComponent();

            if (isDarkStyle) {
                mScrollerView.setBackgroundColor(getResources().getColor(R.color.overlay_layer_1c));
            }
        }

        // Links the offer banner to the subscribe group before either one is attached.
        offerBannerFragment.setBottomBehavior(mSubscribeGroupComponent);
        // Purchase outcomes from the subscribe group come back through onBuyGoodsSuccess and
        // onOwnedGoods.
        mSubscribeGroupComponent.setOnGoodsCallback(this);
        //bottom fragment
        if (mPurchaseInfo != null && mPurchaseInfo.type != null) {
            // The offer banner receives the type as its enum name, while the subscribe group
            // receives the enum itself. With no type, the subscribe group gets no arguments at
            // all.
            Bundle bottomBundle = new Bundle();
            bottomBundle.putString("purchase_type", mPurchaseInfo.type.name());
            offerBannerFragment.setArguments(bottomBundle);

            arg = new Bundle();
            arg.putSerializable("purchase_type", mPurchaseInfo.type);
            arg.putBoolean("is_dark_style", isDarkStyle);
            mSubscribeGroupComponent.setArguments(arg);
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.subscribe_scroll_banner, offerBannerFragment, FilterFragment.TAG)
                .commit();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.subscribe_group_layout, mSubscribeGroupComponent, "SubscribeGroupComponent")
                .commit();
    }

    /**
     * Allows state loss, so closing still works after the host has saved its state.
     */
    private void finishPage() {
        dismissAllowingStateLoss();
    }

    private void initView() {
        // Created once per view; onShowProcessUnlock and onHideProcessUnlock skip their work while
        // it is null.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.ad_video_loading_tip));
        // Registered before initData runs, so events posted while the child fragments are being
        // set up still reach onMessageEvent. onDestroyView unregisters it.
        EventBus.getDefault().register(this);

        // Dark icons and text apply only outside the holiday style, which keeps its own colors.
        if (isDarkStyle && !isHoliday) {
            moreOptions.setTextColor(getResources().getColor(R.color.color_ffffff));
            purchaseShareInstagram.setImageResource(R.drawable.ic_share_instagram_dark);
            purchaseShareFacebook.setImageResource(R.drawable.ic_share_facebook_dark);
            purchaseShareWhatsapp.setImageResource(R.drawable.ic_share_whatsapp_dark);
            purchaseShareTwitter.setImageResource(R.drawable.ic_share_twitter_dark);
        }

        mScrollerView.setOnScrolledListener(new MTScrollerView.OnScrolledListener() {
            @Override
            public void onScrolled(int scrollX, int scrollY) {
                ViewAnimUtils.setVisible(false, mScrollerTipsIv);
                isShowScrollerIv = true;
                // Stores the choice so that adjustScrolledMaxHeight shows no tip on later openings
                // either.
                PreferenceHelper.setShowScrollerTips(getContext(), false);
            }

            @Override
            public void onScrolledMaxHeightCalculated(int maxScrolledHeight) {
                if (maxScrolledHeight > 0 && !hasAdjustMaxHeight) {
                    adjustScrolledMaxHeight(maxScrolledHeight);
                    hasAdjustMaxHeight = true;
                }
            }
        });
    }

    /**
     * Caps the container at 80% of the screen height, or 85% for holidays. Example: on a 2000 px
     * screen outside holidays the cap is 1600; content 2400 px high gets 1600 and the tip can
     * show, while content 1200 px high gets 1200 and the tip is hidden.
     */
    private void adjustScrolledMaxHeight(int maxScrolledHeight) {
        float maxHeight = DimenUtils.getScreenHeight();
        maxHeight *= isHoliday ? 0.85f : 0.8f;
        float willAdjustHeight = Math.min(maxHeight, maxScrolledHeight);

        // The tip shows only when the user has not scrolled yet, the preference still allows it
        // and the content is taller than the cap.
        if (!isShowScrollerIv && PreferenceHelper.isShowScrollerTips(getContext())) {
            if (willAdjustHeight < maxScrolledHeight) {
                ViewAnimUtils.setVisible(true, mScrollerTipsIv);
            } else {
                ViewAnimUtils.setVisible(false, mScrollerTipsIv);
            }
        } else {
            ViewAnimUtils.setVisible(false, mScrollerTipsIv);
        }
        // Changes the container height, not the scroller, so the content above the cap stays
        // reachable by scrolling.
        ViewGroup.LayoutParams layoutParams = mRootView.findViewById(R.id.subscribe_cl_container).getLayoutParams();
        layoutParams.height = (int) willAdjustHeight;
        mRootView.findViewById(R.id.subscribe_cl_container).setLayoutParams(layoutParams);
    }

    private boolean checkFirebaseABTest() {

        boolean isHidden = AbTestConfig.getConfigBoolean("display_iap", true);

        DebugLog.e(TAG, "FireBaseRemoteConfig displayIap = " + isHidden);

        return isHidden;
    }

    /**
     * 判断当前用户是否隐藏 more options 选项
     *
     * @return true 隐藏，false 显示
     */
    private boolean isHiddenMoreOptions() {

        Locale locale = LanguageUtil.getLocale();

        String country = locale.getCountry();

        // only in the US or UK
        boolean isHiddenMoreOptions = (PreferenceHelper.getInstance().getBoolean("membership_hidden_more_option", false) &&
                !PurchaseManager.INSTANCE.isPaid());

        isHiddenMoreOptions = isHiddenMoreOptions &&
                (TextUtils.equals("US", country)
                        || TextUtils.equals("GB", country));

        if (isHiddenMoreOptions || (null != mPurchaseInfo.type && mPurchaseInfo.type == PurchaseInfo.PurchaseType.MYLOOK)) {
            return true;
        }
        return false;
    }

    /**
     * One handler serves every bound button; ClickGuard drops rapid repeat taps.
     */
    @OnClick({R.id.purchase, R.id.subscribe_scroller_icon, R.id.moreOptions,
            R.id.purchase_share_facebook, R.id.purchase_share_twitter, R.id.purchase_share_instagram, R.id.purchase_share_whatsapp})
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.moreOptions:
                onClickMoreOptionFunction();
                break;

            case R.id.purchase://buy membership
                if (null != mPurchaseInfo.type) {
                    // Records the detail visit per type before the purchase starts.
                    EffectMapStore.recordEnterDetail(mPurchaseInfo.type);
                }

                if (null != mSubscribeGroupComponent) {
                    PurchaseManager purchaseManager = PurchaseManager.INSTANCE;
                    // The billing type passed to PurchaseManager is the PurchaseInfo title.
                    String billingType = mPurchaseInfo.title;
                    purchaseManager.purchase(requireActivity(), billingType);
                }
                break;

            case R.id.purchase_share_facebook:
                break;

            case R.id.purchase_share_instagram:
                break;

            case R.id.purchase_share_twitter:
                break;


            case R.id.purchase_share_whatsapp:
                break;
            case R.id.subscribe_scroller_icon:
                // The scroll-tip icon jumps to the bottom of the scroller.
                mScrollerView.fullScroll(View.FOCUS_DOWN);
                break;
        }
    }

    /**
     * Swaps the "more options" label for the task menu.
     */
    private void onClickMoreOptionFunction() {
        ViewAnimUtils.setVisible(false, moreOptions);
        ViewAnimUtils.setVisible(true, moreOptionsMenu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the presenter, which may rely on results such as share
        // or login flows.
        mUnlockPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also sets this fragment as the presenter's UnlockView, so the presenter's progress calls
     * reach onShowProcessUnlock and onHideProcessUnlock.
     */
    public void setPresenter(PresenterContracts.UnlockPresenter presenter) {
        this.mUnlockPresenter = presenter;
        this.mUnlockPresenter.setUnlockView(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removes any earlier instance of this fragment before showing it again. Any exception is
        // only printed, so a failed show returns without notice.
        try {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // make eventbus works at first

        initView();
        // initData runs after initView because the child fragments and EventBus depend on what
        // initView sets up.
        initData(savedInstanceState);
    }

    private void setAnimation() {
        // If getDialog() returns null, this call throws before the window check.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(wl);
        }
    }


    /**
     * Shows the progress dialog once and starts a 5 s timeout. If the dialog is still showing
     * then, it is dismissed and an error toast appears. Errors are logged rather than thrown.
     */
    @Override
    public void onShowProcessUnlock() {
        try {
            if (!isAdded() || progressDialog == null) {
                return;
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checks again, because onHideProcessUnlock may already have dismissed it.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            ToastUtils.show(getContext(), R.string.ad_unready_error_tip);
                        }
                    }
                }, 5000);
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(TAG, t);
        }
    }

    @Override
    public void onHideProcessUnlock() {
        // Dismisses only a dialog that is showing and only while the fragment is attached.
        if (!isAdded() || progressDialog == null) {
            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so that no toast runs after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Hint-opened dialogs never report cancellation, and any unlock path suppresses it by
        // setting isPurchaseUnlocked.
        if (!mIsFromHint && !isPurchaseUnlocked && mUnListener != null) {
            mUnListener.onUnlockCancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the ButterKnife binding from onCreateView, so view fields must not be used after
        // this.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscribeStateChangeEvent event) {
        // A state value of 1 counts as unlocked; every other value is ignored.
        if (1 == event.getState()) {
            // Set before dismissing so that onDestroy does not also report onUnlockCancel.
            isPurchaseUnlocked = true;
            mUnListener.unlockFunction(true);
            dismissAllowingStateLoss();
            if (null != mPurchaseInfo.type) {
                EffectMapStore.recordUnlock(mPurchaseInfo.type, event.getBillingSku());
            }
        }
    }

    @Override
    public void onClosed() {
        finishPage();
    }

    /**
     * Lets the host receive unlock results and cancellation; this class calls unlockFunction(true)
     * and onUnlockCancel.
     */
    public interface UnlockListener {
        void unlockFunction(boolean success);

        void onReplaceUnlockPresenter(PresenterContracts.UnlockPresenter presenter);

        void onUnlockCancel();
    }

    @Override
    public void onBuyGoodsSuccess(String sku) {
        isPurchaseUnlocked = true;
        if (PurchaseFreeUtilsKt.isSubscriptionProduct(sku) && null != mPurchaseInfo.type) {
            if (mIsFromHint) {
                EffectMapStore.recordHintUnlock(mPurchaseInfo.type, sku);
            }

            EffectMapStore.recordUnlock(mPurchaseInfo.type, sku);
        }
        mUnListener.unlockFunction(true);
        dismissAllowingStateLoss();
    }

    @Override
    public void onOwnedGoods(String billingSku) {
        isPurchaseUnlocked = true;
        mUnListener.unlockFunction(true);
        dismissAllowingStateLoss();
    }

    @Override
    public void onComplete() {
    }

}
