/*
 * Shows a centred card dialog for one filter pack. The card holds a pager of the pack's filters,
 * the pack's name and description, and a button whose label and action depend on whether the pack
 * is locked behind a purchase and whether it still has to be downloaded. showCard puts the
 * FilterStoreBean into the arguments, onCreate reads it back, and initViews builds the views and
 * then calls updateButtons. After that, purchase events, download-progress events for this pack
 * and enabled toggle events all go through refreshUi, which redraws the buttons from the bean's
 * shared downloading and downloadProgress fields. Using a filter dismisses the card and posts a
 * FilterLevel event that carries the id of the selected filter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ViewShadowHelper;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterStoreBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupHolder;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterToggle;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterLevel;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.FilterLoadingView;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.FilterPagerIndicator;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.FilterPagerAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import analytics.event.track.core.EventTracker;

public class FilterStoreCardFragment extends DialogFragment
        implements
        View.OnClickListener,
        FilterPagerIndicator.OnPageSelectedListener {

    private static final String TAG = "FilterStoreCardFragment";
    /**
     * showCard stores the bean in the arguments Bundle under this key and initData reads it back,
     * so both must use this same key.
     */
    private static final String STORE_BEAN_KEY = "FILER_STORE_BEAN_TAG";
    private ImageView closeImage;
    private TextView unlockText;
    private LinearLayout premiumLayout;
    private Button unlockButton;
    private TextView statusText;
    private FilterLoadingView loadingView;
    private ImageView purchaseImage;
    // 用户点了关闭后不再刷新界面
    private boolean closedByUser;

    /**
     * The pack shown on the card, read from the arguments. Its downloading and downloadProgress
     * fields are written both by the download click handlers and by FilterGroupHolder events.
     */
    FilterStoreBean storeBean;
    private FilterPagerAdapter pagerAdapter;
    private FilterPagerIndicator pagerIndicator;
    private TextView nameText;
    private TextView descriptionText;
    private TextView groupNameText;
    private FilterLoadingView unlockLoadingView;

    /**
     * 获取当前页滤镜的id
     */
    private int getSelectedFilterId() {
        // The position is checked against the list size, so an out-of-range page yields 0 instead
        // of throwing. For example, with 3 filters and position 3 the method returns 0, and
        // useFilter ignores that id because it only acts on ids above 0.
        int position = pagerIndicator.getCurrentItem();
        if (storeBean != null && storeBean.filters != null && position < storeBean.filters.size()) {
            FilterBean bean = storeBean.filters.get(position);
            return bean.getFilterId();
        }
        return 0;
    }

    final void refreshUi() {
        // getString and the view updates below need an attached fragment, so the method returns
        // early once the fragment is detached or the user has closed the card.
        if (closedByUser || !isAdded()) {
            return;
        }

        // Passing false keeps the locked-detail analytics event from being logged again on every
        // redraw; it is logged only from initViews.
        updateButtons(false);
    }

    private void updateUnlockUi() {
        // The unlock button has three states, chosen by FilterPackManager.needDownload and the
        // bean's downloading flag: use, downloading with progress, or download now. The inline
        // progress is hidden first so that only the downloading state shows it.
        unlockLoadingView.setVisibility(View.GONE);
        if (!FilterPackManager.INSTANCE.needDownload(storeBean.packId)) {
            unlockText.setText(getString(R.string.filtercollection_use_button));
            unlockButton.setOnClickListener(v -> {
                useFilter(getSelectedFilterId());
            });
        } else if (storeBean.downloading) {
            // The grey background marks the downloading state. updateButtons sets the orange
            // background again at the start of every redraw, so the grey does not stay once the
            // download ends.
            unlockButton.setBackgroundResource(R.drawable.round_btn_24_b8b8b8_bg);
            unlockText.setText(R.string.action_downloading);
            unlockLoadingView.setVisibility(View.VISIBLE);
            unlockLoadingView.setProgress(storeBean.downloadProgress);
            // Removing the listener makes taps during a download do nothing, so a second download
            // of the same pack cannot start from this button.
            unlockButton.setOnClickListener(null);
        } else {
            unlockText.setText(R.string.action_download_now);
            unlockButton.setOnClickListener(v -> {
                // The bean is marked as downloading and redrawn before the download starts, so the
                // button turns grey and loses its listener at once. Later progress arrives through
                // FilterGroupHolder events.
                storeBean.downloading = true;
                refreshUi();
                FilterPackManager.INSTANCE.download(storeBean.packId, new FilterCardDownloadListener(this));
                reportDownloadEvent();

            });
        }
        // These views belong to the locked layout and are hidden here. For a pack with payType 1,
        // updateButtons makes the status text and the badge visible again right after this method
        // returns.
        premiumLayout.setVisibility(View.GONE);
        purchaseImage.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // storeBean stays null when there are no arguments, and initViews dereferences it. The
            // card therefore has to be created through showCard, which always sets the arguments.
            storeBean = getArguments().getParcelable(STORE_BEAN_KEY);
        }
    }

    private void initViews(View view) {
        closeImage = view.findViewById(R.id.filter_store_card_close_iv);
        purchaseImage = view.findViewById(R.id.filter_store_card_purchase_iv);
        ViewShadowHelper.applyShadow(purchaseImage, 0,
                Color.parseColor("#3d000000"), 6, 0, 0);
        descriptionText = view.findViewById(R.id.filter_store_card_description_tv);
        groupNameText = view.findViewById(R.id.filter_store_card_group_name_tv);
        groupNameText.setText(storeBean.name);
        unlockText = view.findViewById(R.id.filter_store_card_unlock_tv);
        premiumLayout = view.findViewById(R.id.filter_store_card_premium_ll);
        unlockButton = view.findViewById(R.id.filter_store_card_unlock_btn);
        nameText = view.findViewById(R.id.filter_store_card_name_tv);
        statusText = view.findViewById(R.id.filter_store_card_status_tv);
        unlockLoadingView = view.findViewById(R.id.filter_store_card_unlock_loading_view);
        loadingView = view.findViewById(R.id.filter_store_card_loading_view);
        pagerIndicator = view.findViewById(R.id.filter_store_card_pager_ndicator);
        // The adapter is given the bean's own filters list. showCard refuses null or empty lists,
        // so the pager always has at least one page.
        pagerAdapter = new FilterPagerAdapter(storeBean.filters, getContext());
        pagerIndicator.setOnPageSelectedListener(this);
        pagerIndicator.setPagerAdapter(pagerAdapter);
        if (!TextUtils.isEmpty(storeBean.description)) {
            descriptionText.setText(storeBean.description);
            descriptionText.setVisibility(View.VISIBLE);
        } else {
            descriptionText.setVisibility(View.GONE);
        }
        closeImage.setOnClickListener(this);
        // Passing true marks the first display, the only time updateButtons logs the locked-detail
        // view event.
        updateButtons(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.filter_store_card_close_iv) {
            // dismissAllowingStateLoss still closes the card after the host has saved its state.
            // The flag set next stops the events that keep arriving from redrawing the card.
            dismissAllowingStateLoss();
            closedByUser = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy means events arrive from onCreate until
        // destruction, including while no view exists.
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so this call
        // comes before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_filter_store_card_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // Any purchase event runs isUnlocked again through refreshUi, so a completed purchase
        // switches the card from the purchase state to use or download.
        refreshUi();
    }

    @Override
    public void onPageSelected(int position) {
        // This guards against page callbacks arriving before initViews has bound the views or read
        // the bean.
        if (nameText != null && storeBean != null && storeBean.filters != null) {
            nameText.setText(storeBean.filters.get(position).getName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // A centred, full-width window with a transparent background, so that only the inflated
        // layout's own drawing shows around the card.
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 更新卡片按钮的状态
     *
     * @param firstShow 是否第一次显示
     */
    private void updateButtons(boolean firstShow) {
        // The orange background is set on every call because the downloading state in
        // updateUnlockUi paints the button grey.
        unlockButton.setBackgroundResource(R.drawable.round_btn_24_ff813c_bg);

        // Only payType 1 checks a product unlock; any other value goes straight to updateUnlockUi.
        if (storeBean.payType == 1) {
            // Premium
            boolean unlocked = PurchaseFreeUtilsKt.isUnlocked(storeBean.productId);
            if (unlocked) {
                updateUnlockUi();
                purchaseImage.setImageResource(R.drawable.badge_iap_unlocked_large);
            } else {
                // While the pack is locked, the main button opens the purchase flow and logs
                // analytics. Download and use move to the underlined status text, so a locked pack
                // can still be downloaded and applied from there.
                unlockButton.setOnClickListener(view -> {
                    PurchaseNavigator.startPurchase(getActivity(), PurchaseInfo.PurchaseType.FILTER_STORE);

                    if (storeBean != null) {
                        EventTracker.logEvent("filterlist_subscribe", "filter_pack_id", "" + storeBean.packId);
                        FilterPackManager.INSTANCE.onPurchaseClicked(storeBean.packId);
                    }
                    EventTracker.logEvent("filterlist_purchase_prompt", "filter_pack_id", "" + storeBean.packId);
                });

                loadingView.setVisibility(View.GONE);
                // The status text listener is cleared first, so in the downloading state the text
                // cannot be tapped.
                statusText.setOnClickListener(null);
                if (!FilterPackManager.INSTANCE.needDownload(storeBean.packId)) {
                    statusText.setOnClickListener(view -> {
                        useFilter(getSelectedFilterId());
                    });
                    showStatusText(getString(R.string.filtercollection_use_button));
                } else if (storeBean.downloading) {
                    showStatusText(getString(R.string.action_downloading));
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setProgress(storeBean.downloadProgress);
                } else {
                    statusText.setOnClickListener(view -> {
                        storeBean.downloading = true;
                        refreshUi();
                        FilterPackManager.INSTANCE.download(storeBean.packId, new FilterCardDownloadListener(this));
                        reportDownloadEvent();
                    });
                    showStatusText(getString(R.string.filtercollection_details_premium_download));
                }
                // This event is logged only on the first display, not on redraws triggered by
                // events.
                if (firstShow && storeBean != null) {
                    EventTracker.logEvent("filterlist_view_detail_locked", "filter_pack_id", "" + storeBean.packId);
                }
                unlockText.setText(getString(R.string.filtercollection_details_unlock_button));
                unlockLoadingView.setVisibility(View.GONE);
                purchaseImage.setImageResource(R.drawable.badge_iap_large);
            }


            // These lines run for both locked and unlocked payType 1 packs, so the unlocked case
            // shows its badge and status text as well.
            statusText.setVisibility(View.VISIBLE);
            purchaseImage.setVisibility(View.VISIBLE);
        } else {
            updateUnlockUi();
        }
    }

    private void reportDownloadEvent() {
        // The event name depends on pay type and unlock state, checked at the moment of reporting.
        // For example, payType 1 with the product not unlocked logs filterlist_download_lock; any
        // other payType logs filterlist_download_free.
        if (storeBean == null) {
            return;
        }
        if (storeBean.payType == 1) {
            boolean unlocked = PurchaseFreeUtilsKt.isUnlocked(storeBean.productId);
            if (unlocked) {
                EventTracker.logEvent("filterlist_download_unlock", "filter_pack_id", "" + storeBean.packId);
            } else {
                EventTracker.logEvent("filterlist_download_lock", "filter_pack_id", "" + storeBean.packId);
            }
        } else {
            EventTracker.logEvent("filterlist_download_free", "filter_pack_id", "" + storeBean.packId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterGroupHolder groupHolder) {
        // Progress events arrive for every group, and only the group whose packId matches is
        // copied into the bean. When isShowLoading turns false, the next redraw shows either use
        // or download, depending on needDownload.
        FilterGroup group = groupHolder.getGroup();
        if (group != null && storeBean != null && storeBean.packId == group.getPackId()) {
            storeBean.downloading = group.isShowLoading();
            storeBean.downloadProgress = group.getLoadingProgress();
            refreshUi();
        }
    }

    // 使用filter
    private void useFilter(int filterId) {
        // An id of 0 means no valid filter is selected. For a valid id the card is dismissed
        // before the FilterLevel event is posted.
        if (filterId > 0) {
            dismissAllowingStateLoss();
            EventBus.getDefault().post(new FilterLevel(filterId));
            reportUseEvent();
        }
    }

    private void reportUseEvent() {
        // Uses the same three-way choice as reportDownloadEvent, with use event names in place of
        // download ones.
        if (storeBean == null) {
            return;
        }
        if (storeBean.payType == 1) {
            boolean unlocked = PurchaseFreeUtilsKt.isUnlocked(storeBean.productId);
            if (unlocked) {
                EventTracker.logEvent("filterlist_use_unlock", "filter_pack_id", "" + storeBean.packId);
            } else {
                EventTracker.logEvent("filterlist_use_lock", "filter_pack_id", "" + storeBean.packId);
            }
        } else {
            EventTracker.logEvent("filterlist_use_free", "filter_pack_id", "" + storeBean.packId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterToggle event) {
        // Disabled toggles are ignored; only enabled ones redraw the card.
        if (event.isEnabled()) {
            refreshUi();
        }
    }

    private void showStatusText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // The underline spans the whole string, from 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        statusText.setText(spannableString);
    }

    public static FilterStoreCardFragment showCard(FragmentManager fragmentManager, FilterStoreBean bean) {
        // Returns null for a missing bean or an empty filter list, so callers must handle null;
        // the card never opens with an empty pager.
        if (bean == null || bean.filters == null || bean.filters.size() == 0) {
            return null;
        }

        FilterStoreCardFragment cardFragment = new FilterStoreCardFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(STORE_BEAN_KEY, bean);
        cardFragment.setArguments(bundle);

        // 通过反射设置 DialogFragment 的显示状态
        try {
            // Reflection sets DialogFragment's private mDismissed and mShownByMe fields to false
            // and true before the fragment is added through a manual transaction. If either field
            // is missing or cannot be accessed, only a stack trace is printed and the fragment is
            // still added.
            Field dismissed = cardFragment.getClass().getSuperclass().getDeclaredField("mDismissed");
            Field shownByMe = cardFragment.getClass().getSuperclass().getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            shownByMe.setAccessible(true);
            dismissed.setBoolean(cardFragment, false);
            shownByMe.setBoolean(cardFragment, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(cardFragment, TAG);
        // commit() is asynchronous, so the returned fragment is not yet attached when this method
        // returns. It must be called before the host saves its state, or the commit throws
        // IllegalStateException.
        fragmentTransaction.commit();
        return cardFragment;
    }

}
