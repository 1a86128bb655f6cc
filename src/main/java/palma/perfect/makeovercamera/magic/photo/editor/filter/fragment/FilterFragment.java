/*
 * Shows filter packs as a horizontal strip of expandable groups, lets the user pick a filter and
 * set its strength with a seek bar, and reports each choice through BeautyFilterChangeListener. A
 * selection goes through changeSelectFilter, which records the new id, has
 * recyclerScrollSelectedFilter expand the owning group and scroll to it, and then tells the
 * listener. The seek bar writes the strength into the cached FilterBean and into BeautyConfig.
 * EventBus events bring in outside changes: pack deletion, list rebuilds, selection from elsewhere
 * and unlock results. Paid groups are gated by isSaveIntercepted, which spends free uses or starts
 * the base class's purchase flow, and a get-more popup opens when the strip is scrolled to its
 * end.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.ViewAnimUtils;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.event.track.core.EventTracker;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.FlagState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.ToggleState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.MakeupCameraActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.PurchaseBaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.ConfirmEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBeanV2;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterCount;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterExpandableGroup;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterLevel;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterListUpdatedEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterRange;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterToggle;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.FilterListAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.FilterMorePopupWindow;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.SmoothLayoutManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * Host code sets the listeners and creates the fragment through FilterFragmentBuilder. initWidgets
 * must run before initData, because initData uses the seek bar and recycler view that initWidgets
 * looks up.
 */
public class FilterFragment extends PurchaseBaseEditFragment implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    public static String TAG = FilterFragment.class.getSimpleName();
    public static String FILTER_GROUP = "filter_group";
    public static String FILTER_SELECTED_ID = "filter_selected_id";
    public static String FILTER_SEEKBAR_IS_VISIBLE = "filter_seekbar_is_vesible";
    public static String FILTER_MORE_POP_IS_SHOW = "filter_more_pop_is_show";
    public static String FILTER_RECYCEL_BACKGROUP = "filter_recycel_bg";
    public static String FILTER_MODEL_IMAGE_PATH = "filter_model_image_path";
    /**
     * Lowest strength the seek bar may report; onProgressChanged raises anything at or below it to
     * this value.
     */
    public static final int FILTER_ALPHA_MIN_INTERVAL = 5;
    public static final int FILTER_FROM_CAMERA = 1;
    public static final int FILTER_FROM_EDITOR = 2;
    public static final int FILTER_FROM_CHECK_PHOTO = 3;
    /**
     * Private key for the source screen; only FILTER_FROM_CAMERA and FILTER_FROM_EDITOR log an
     * event when the store is opened.
     */
    private static String FILTER_FROM_TAG = "filter_from_tag";

    private BeautyFilterChangeListener mBeautyFilterChangeListener;
    private PopWindowStateListener mOnPopWindowStateChangeListener;
    private boolean mIsShowSeekBar = true;
    /**
     * Gate for the get-more popup; removeFilterMorePopWindow clears it and showFilterMorePopWindow
     * sets it again.
     */
    private boolean mIsShowMorePop = true;
    /**
     * Set in onStop when a popup was open, so that onResume can bring it back.
     */
    private boolean hasDismissMorePop = false;
    private SeekBar mSbFilter;

    private RecyclerView mRecyclerView = null;
    public FilterListAdapter mFilterAdapter = null;

    private View mBtnOri;
    /**
     * Wanted visibility of the original button. setShowBtnOri may be called before mBtnOri is
     * found, so updateBtnOri applies the stored value once the view exists.
     */
    private boolean initShowBtnOri;

    private List<FilterExpandableGroup> mFilterExpandableGroups = new ArrayList<>();
    /**
     * Stays -1 until initData reads the arguments. It is compared against FILTER_ID_NONE and
     * FILTER_ID_ORIGINAL to decide whether the selected group is expanded.
     */
    private int mSelectedFilterId = -1;
    /**
     * Pack id of the group holding the selected filter; -1 means unknown, and
     * checkUsingFilterPackage only matches values above zero.
     */
    private int mSelectedGroupId = -1;
    private FilterMorePopupWindow mFilterMorePopWindow;
    /**
     * The group expanded last; the expand callback collapses it when another group opens, so only
     * one group stays open on that path.
     */
    private ExpandableGroup mLastFilterExpandableGroup;
    private LinearLayoutManager mLayoutManager;

    /**
     * 加购解锁对应的filtergroupbean
     */
    private FilterGroupBean mPurchaseFilterGroupBean;

    private String mImagePath;
    private int mRecyclerBackgroupColor;
    private int mFromTag;

    private FilterStoreDialog filterStoreFragment;
    /**
     * Pack id carried by the ConfirmEvent that unlockFunction posts; a group tap sets it, and so
     * does updateSelectedFilterGroup.
     */
    private int clickGroupId;

    public void setBeautyEffectChangeListener(BeautyFilterChangeListener beautyFilterChangeListener) {
        this.mBeautyFilterChangeListener = beautyFilterChangeListener;
    }

    /**
     * Text for a strength value, never below five: 3 gives "5", and 40 gives "40".
     */
    public static String getAlphaTextValue(int value) {
        return value < 5 ? "5" : String.valueOf(value);
    }

    public void setOnPopWindowStateChangeListener(PopWindowStateListener onPopWindowStateChangeListener) {
        this.mOnPopWindowStateChangeListener = onPopWindowStateChangeListener;
    }

    public void setShowBtnOri(boolean show) {
        this.initShowBtnOri = show;
        ViewAnimUtils.setVisible(show, mBtnOri);
    }

    public void setShowMorePop(boolean showMorePop) {
        this.mIsShowMorePop = showMorePop;
    }

    /**
     * Does not open the popup itself; it scrolls past the last item, and the scroll listener opens
     * the popup once scrolling goes idle with the last item fully visible. It does nothing while a
     * popup is open or before the adapter exists.
     */
    public void showFilterMorePopWindow() {
        if (mFilterMorePopWindow == null && mFilterAdapter != null) {
            mIsShowMorePop = true;
            smoothScrollToPosition(mFilterAdapter.getItemCount());
        }
    }

    /**
     * @return 如果mFilterMorePopWindow != null;
     */
    public boolean removeFilterMorePopWindow() {
        // Cleared even when no popup is open, so the scroll listener will not reopen it until
        // showFilterMorePopWindow runs.
        mIsShowMorePop = false;
        if (mFilterMorePopWindow != null) {
            // The listener is told before the popup is dismissed, and only while the activity is
            // not finishing.
            if (activityWithoutFinished()&&mOnPopWindowStateChangeListener!=null){
                mOnPopWindowStateChangeListener.onPopWindowDismissed();
            }
            mFilterMorePopWindow.dismiss();
            mFilterMorePopWindow = null;
            return true;
        }
        return false;
    }

    public boolean isBtnOriVisbile() {
        return mBtnOri != null && mBtnOri.getVisibility() == View.VISIBLE;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_filter_layout;
    }

    /**
     * Always returns an empty list, which createPurchaseInfo uses as the banner list.
     */
    private ArrayList<PurchaseBannerData> getPurchaseDatas() {
        ArrayList<PurchaseBannerData> purchaseBannerDatas = new ArrayList<>();
        return purchaseBannerDatas;
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        // Without a pending paid group, the inherited mPurchaseInfo is returned unchanged.
        if (mPurchaseFilterGroupBean != null) {
            PurchaseInfo purchaseInfo = new PurchaseInfo();
            purchaseInfo.type = PurchaseInfo.PurchaseType.FILTER;
            purchaseInfo.subtitle = mPurchaseFilterGroupBean.subtitle;
            purchaseInfo.buttonText = mPurchaseFilterGroupBean.buttonText;
            // A remote config value of "A" picks one share string; any other value, including the
            // "Default" fallback, picks the other.
            if (PreferenceHelper.getRemoteConfig().getString(
                    "firebase_remote_config_abtest_watermark", "Default").equals("A")){
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_7);
            }else {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1);
            }
            purchaseInfo.banners = getPurchaseDatas();
            purchaseInfo.position = 4097;
            // The product id doubles as the title, and it is the key checked against saved unlock
            // records just below.
            purchaseInfo.title = mPurchaseFilterGroupBean.productId;
            mPurchaseInfo = purchaseInfo;
            // The presenter is set up only for products that have no unlock record.
            if (!PreferenceHelper.hasUnlockRecord(getContext(), mPurchaseInfo.title)) {
                initPresenter();
            }
        }
        return mPurchaseInfo;
    }

    @Override
    protected PresenterContracts.UnlockPresenter getUnlockPresenterImpl() {
        if (mPurchaseFilterGroupBean != null) {
            // A shared unlock presenter for this product takes priority. The reward-video
            // presenter is the fallback, and it is the only choice when no paid group is pending.
            PresenterContracts.UnlockPresenter presenter = getSharedUnlockPresenterImpl(mPurchaseFilterGroupBean.productId);
            if (presenter == null) {
                presenter = getRewardVideoUnlockPresenterImpl();
            }
            return presenter;
        } else
            return getRewardVideoUnlockPresenterImpl();
    }

    /**
     * Decides whether using this filter must be blocked for purchase. Free groups, unlocked groups
     * and products with free uses left all pass. Each call that reaches the free-use branch spends
     * one use: with 2 stored, it saves 1, posts FilterRange(packId, 1) and returns false. With 0
     * left, it records the group and returns the base isLock result.
     */
    public boolean isSaveIntercepted(FilterBean info) {
        if (info == null || !isAdded())
            return false;
        FilterGroupBean groupBean = info.getGroup();
        if (groupBean != null && groupBean.isPaid()) {
            int freeTimes = PurchaseFreeUtilsKt.getProductFreeTimes(groupBean.productId);
            if (groupBean.isUnlocked()) {
                return false;
            } else if (freeTimes > 0) {
                freeTimes--;
                PurchaseFreeUtilsKt.setProductFreeTimes(groupBean.productId, freeTimes);
                EventBus.getDefault().post(new FilterRange(groupBean.packId, freeTimes));
                return false;
            } else {
                // Recorded for createPurchaseInfo and getUnlockPresenterImpl, which build the
                // purchase flow from this group.
                mPurchaseFilterGroupBean = groupBean;
                return super.isLock();
            }
        }
        return false;
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        // When arguments are missing, the defaults stay: selection -1, seek bar and popup shown,
        // no background, and source 0.
        if (arguments != null) {
            mImagePath = arguments.getString(FILTER_MODEL_IMAGE_PATH);
            // The strip is built from the cache's visible groups.
            ArrayList<FilterGroupBean> groupBeans = FilterGroupCache.getVisibleGroups();
            // The selected id must be set before setFilterList runs, because setFilterList looks
            // for the group that holds it.
            initSelectedFilterId(arguments.getInt(FILTER_SELECTED_ID));
            setFilterList(groupBeans);
            mIsShowSeekBar = arguments.getBoolean(FILTER_SEEKBAR_IS_VISIBLE, true);
            mIsShowMorePop = arguments.getBoolean(FILTER_MORE_POP_IS_SHOW, true);
            mFromTag = arguments.getInt(FILTER_FROM_TAG, 0);
            // -1 means none, and the builder leaves the key out in that case; any other value is
            // applied as a resource id below.
            mRecyclerBackgroupColor = arguments.getInt(FILTER_RECYCEL_BACKGROUP, -1);
        }
        FilterPackManager.INSTANCE.load();
        if (!mIsShowSeekBar) {
            mSbFilter.setVisibility(View.GONE);
        }
        if (mRecyclerBackgroupColor != -1)
            mRecyclerView.setBackgroundResource(mRecyclerBackgroupColor);

        mFilterAdapter = new FilterListAdapter(mActivity, mFilterExpandableGroups, mImagePath);
        // Expand and collapse callbacks from the expandable list: a marks a group collapsed, and b
        // marks one expanded and closes the one opened before it.
        mFilterAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
              @Override
              public void a(ExpandableGroup group) {
                  DebugLog.debug(TAG, "onGroupCollapsed" + group.getTitle());
                  ((FilterExpandableGroup) group).setExpanded(false);
                  // A full refresh follows so that every row redraws with the new flag.
                  mFilterAdapter.notifyDataSetChanged();
              }

              @Override
              public void b(ExpandableGroup group) {
                  DebugLog.debug(TAG, "onGroupExpanded" + group.getTitle());
                  if (mLastFilterExpandableGroup != group) {
                      if (mLastFilterExpandableGroup != null) {
                          // The older group is toggled shut only when its stored flag differs from
                          // the new group's and the adapter still shows it open. Because
                          // toggleGroup flips the state, this check avoids reopening a group that
                          // is already closed.
                          if (((FilterExpandableGroup) group).isExpanded() != ((FilterExpandableGroup) mLastFilterExpandableGroup).isExpanded()) {
                              if (mFilterAdapter.isGroupExpanded(mLastFilterExpandableGroup)) {
                                  mFilterAdapter.toggleGroup(mLastFilterExpandableGroup);
                              }
                          }
                      }
                      mLastFilterExpandableGroup = group;

                  }
                  ((FilterExpandableGroup) group).setExpanded(true);
                  mFilterAdapter.notifyItemChanged(((FilterExpandableGroup) group).getPosition());
                  // Offset 0 aims the scroll at the group's own position rather than half a screen
                  // before it.
                  smoothScrollToPositionOffset(((FilterExpandableGroup) group).getPosition(), 0);
              }
          }
        );
        mFilterAdapter.setListener(new FilterListAdapter.FilterActionListener() {
            @Override
            public void onFilterSelected(FilterBean filterBean) {
                // Routed through changeSelectFilter so that the strip, the seek bar and the
                // listener all update together.
                changeSelectFilter(filterBean.getFilterId());
            }

            @Override
            public void onGetMore() {
                // Only camera and editor sources log an event; FILTER_FROM_CHECK_PHOTO and 0 log
                // nothing.
                if (mFromTag == FILTER_FROM_CAMERA) {
                    EventTracker.logEvent("filterlist_enter_from_camera");
                } else if (mFromTag == FILTER_FROM_EDITOR) {
                    EventTracker.logEvent("filterlist_enter_from_editor");
                }
                filterStoreFragment= FilterStoreDialog.show(getChildFragmentManager());
                // This also keeps the popup from reopening while the store is in front.
                removeFilterMorePopWindow();
            }

            @Override
            public void onGroupSelected(FilterExpandableGroup group) {
                // Kept for the ConfirmEvent that unlockFunction posts.
                clickGroupId = group.groupId;
            }
        });
        mRecyclerView.setAdapter(mFilterAdapter);
        // Half a second later, the strip jumps to the selection and expands its group unless the
        // selection is NONE or ORIGINAL. When a get-more tip or a filter red dot is pending and
        // the popup is allowed, it scrolls to the end instead, which lets the scroll listener open
        // the popup.
        mHandler.postDelayed(() -> {
            boolean bo = mSelectedFilterId != FilterGroupBean.FILTER_ID_NONE && mSelectedFilterId != FilterGroupBean.FILTER_ID_ORIGINAL;
            boolean more_red = RedDotManager.INSTANCE.hasRedDot(RedDot.Filter.class);
            boolean show_more = BeautyConfig.isTipsFilterGetMore(getContext()) || more_red;
            recyclerScrollSelectedFilter(bo, show_more && mIsShowMorePop);
        }, 500);
        updateSeekBarUI();
        // The hint follows the starting filter; a failed lookup gives null and leaves the hint
        // alone.
        FilterBean filterBean = FilterGroupCache.findFilterById(mSelectedFilterId);
        refreshPremiumFeatureHint(filterBean);
    }

    private void refreshPremiumFeatureHint(FilterBean filter) {
        // Acts only inside the camera activity with free mode off; a found filter must have a
        // non-null group.
        if (filter != null && mActivity instanceof MakeupCameraActivity && !PurchaseFreeUtilsKt.isFreeEnabled()) {
            if (filter.getGroup().isPaid()) {
                showPremiumFeatureHintAnimator();
            } else {
                hideVipIcon();
            }
        }
    }

    @Override
    protected void initPurchaseData() {
        // Runs the lock check on the starting filter, which may spend a free use or set up the
        // purchase info.
        FilterBean filterBean = FilterGroupCache.findFilterById(mSelectedFilterId);
        isSaveIntercepted(filterBean);
    }

    @Override
    protected void initWidgets() {
        // EventBus throws when an object registers twice, hence the check; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initRecyclerView(mRootView);
        mSbFilter = (SeekBar) mRootView.findViewById(R.id.sb_filter);
        mBtnOri = mRootView.findViewById(R.id.btn_ori);
        mSbFilter.setOnSeekBarChangeListener(this);
        mBtnOri.setOnTouchListener(this);
        // Applies any visibility that setShowBtnOri stored before the button existed.
        updateBtnOri();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the popup that onStop dismissed.
        if (hasDismissMorePop) {
            showFilterMorePopWindow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remembers whether a popup was open so that onResume can restore it.
        hasDismissMorePop = removeFilterMorePopWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterListUpdatedEvent event) {
        boolean bo = RedDotManager.INSTANCE.hasRedDot(RedDot.Filter.class);
    }

    private boolean filterStoreFragmentIsResume(){
        return (filterStoreFragment!=null&&filterStoreFragment.isResumed());
    }

    /**
     * The event's count is used as a pack id throughout, and zero is ignored. With the store
     * dialog in front, the pack is deleted; if it holds the selected filter, a confirm comes first
     * and the selection falls back to filter 0. Without the store, nothing is deleted here, and
     * only the selection falls back when that pack is in use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterCount event) {
        if (event.getCount() != 0) {
            if (filterStoreFragmentIsResume()) {
                if (checkUsingFilterPackage(event.getCount())) {
                    ConfirmDialog.with(getActivity())
                            .setMessage(R.string.tips_delete_filter_pack_message)
                            .setPositiveText(R.string.tips_delete_filter_pack_ok)
                            .setNegativeText(R.string.tips_delete_filter_pack_cancel)
                            .setPositiveListener(view -> {
                                // The selection moves to filter 0 before the pack is deleted.
                                checkMyKitFilterGroup(event.getCount(), () -> {
                                    changeSelectFilter(0);
                                    FilterPackManager.INSTANCE.deletePack(event.getCount());
                                    EventTracker.logEvent("filter_delete_in_filterlist", "filter_pack_id", "" + event.getCount());
                                });
                            })
                            .show(getChildFragmentManager());
                } else {
                    checkMyKitFilterGroup(event.getCount(), () -> {
                        FilterPackManager.INSTANCE.deletePack(event.getCount());
                        EventTracker.logEvent("filter_delete_in_filterlist", "filter_pack_id", "" + event.getCount());
                    });
                }
            } else {
                if (checkUsingFilterPackage(event.getCount())) {
                    changeSelectFilter(0);
                }
            }

        }
    }

    /**
     * When some of the pack's filters are in My Kit, it asks first and names them. On confirm, it
     * runs the action and then removes those filters from the kit; cancel does neither. Otherwise
     * the action runs at once, so runnable must be non-null in that case.
     */
    private void checkMyKitFilterGroup(int packageId, Runnable runnable) {
        List<FilterBeanV2> filtersInMyKit = getFiltersInMyKit(packageId);
        if (!filtersInMyKit.isEmpty()) {
            ConfirmDialog.with(getActivity())
                    .setTitle(R.string.my_kit_delete_filter_pack_prompt_title)
                    .setMessage(String.format(getResources().getString(R.string.my_kit_delete_filter_pack_prompt_content),
                            getFilterName(filtersInMyKit)))
                    .setPositiveText(R.string.my_kit_delete_filter_pack_prompt_delete)
                    .setNegativeText(R.string.cancel)
                    .setPositiveListener(view -> {
                        if (runnable != null) {
                            runnable.run();
                        }
                        deleteMyKitFilters(filtersInMyKit);
                    })
                    .show(getChildFragmentManager());
        } else {
            runnable.run();
        }
    }

    private void deleteMyKitFilters(List<FilterBeanV2> filters) {
        for (FilterBeanV2 filter : filters) {
            MyKitManager.getInstance().removeFilter("" + filter.getFilterId());
        }
    }

    /**
     * Joins the names with ", ": ["Rose", "Mint"] gives "Rose, Mint", and an empty list gives an
     * empty string.
     */
    private String getFilterName(List<FilterBeanV2> filters) {
        StringBuilder builder = new StringBuilder();
        for (FilterBeanV2 filter : filters) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(", ");
            }
            builder.append(filter.getFilterName());
        }
        return builder.toString();
    }

    /**
     * Collects the pack's filters whose ids, as strings, the kit contains; an unknown pack or a
     * null filter list gives an empty list.
     */
    private List<FilterBeanV2> getFiltersInMyKit(int packageId) {
        List<FilterBeanV2> result = new ArrayList<>();
        FilterGroup group = FilterPackManager.INSTANCE.findGroup(packageId);
        if (group != null) {
            List<FilterBeanV2> filterInfos = group.getFilterInfos();
            if (filterInfos != null) {
                for (FilterBeanV2 filter : filterInfos) {
                    if (MyKitManager.getInstance().containsFilter("" + filter.getFilterId())) {
                        DebugLog.info(TAG, "getFiltersInMyKit :" + filter.getFilterName());
                        result.add(filter);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The initial -1 and an id of 0 never match, so no pack counts as in use before a group is
     * known.
     */
    private boolean checkUsingFilterPackage(int packageId) {
        return mSelectedGroupId > 0 && mSelectedGroupId == packageId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterToggle event) {
        // Rebuilds only once the adapter exists; before that, initData builds the list.
        if (event.isEnabled()&&mFilterAdapter!=null){
            ArrayList<FilterGroupBean> groups = FilterGroupCache.getVisibleGroups();
            setFilterList(groups);
            // setFilterList replaced the list object, so the adapter is handed the new one.
            mFilterAdapter.setGroups(mFilterExpandableGroups);
            removeFilterMorePopWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToggleState event) {
        // Shows or hides the original button as the event says, regardless of initShowBtnOri.
        ViewAnimUtils.setVisible(event.enabled, mBtnOri);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterLevel event) {
        // The event's level is read as a filter id, and an id equal to the current one is ignored.
        if (event.getLevel() != mSelectedFilterId){
            FilterBean filter = FilterGroupCache.findFilterById(event.getLevel());
            // A resumed store dialog is closed first, allowing state loss.
            if (filterStoreFragment != null && filterStoreFragment.isResumed()) {
                filterStoreFragment.dismissAllowingStateLoss();
            }
            // changeSelectFilter returns true only for a new id. Through
            // recyclerScrollSelectedFilter, it also points mLastFilterExpandableGroup at the group
            // that holds the filter.
            if (filter != null && changeSelectFilter(filter.getFilterId())) {
                if (mLastFilterExpandableGroup instanceof FilterExpandableGroup) {
                    // If the strip left that group collapsed, it is opened here, and its flag and
                    // row are kept in step.
                    if (!mFilterAdapter.isGroupExpanded(mLastFilterExpandableGroup)) {
                        mFilterAdapter.toggleGroup(mLastFilterExpandableGroup);
                        ((FilterExpandableGroup) mLastFilterExpandableGroup).setExpanded(true);
                        mFilterAdapter.notifyItemChanged(((FilterExpandableGroup) mLastFilterExpandableGroup).getPosition());
                    }
                    smoothScrollToPositionOffset(((FilterExpandableGroup) mLastFilterExpandableGroup).getPosition(), 0);
                }
            }
        }
    }

    private void updateSeekBarUI() {
        if (mIsShowSeekBar) {
            // Filter 0 hides the bar but keeps its space; the whole block is skipped when the bar
            // is turned off.
            if (mSelectedFilterId == 0) {
                mSbFilter.setVisibility(View.INVISIBLE);
            } else {
                mSbFilter.setVisibility(View.VISIBLE);
            }
        }
        //update seekBar
        if (mSelectedFilterId > 0&&mSbFilter!=null) {
            // Two values are stored per filter: the strength, where 0 means unset, and the bar
            // position, where -1 means unset. Each unset value is seeded from the filter's alpha.
            // Example: strength 0, alpha 70 and position -1 save 70 and 70 and set the bar to 70;
            // strength 5 and position 3 set the alpha to 5 and the bar to 3.
            FilterBean filterBean = FilterGroupCache.findFilterById(mSelectedFilterId);
            if (filterBean != null) {
                int level = BeautyConfig.getFilterValue(filterBean.getFilterId(),getActivity());
                if (level == 0) {
                    BeautyConfig.setFilterValue(filterBean.getFilterId(), getActivity(), filterBean.getAlpha());
                    level = filterBean.getAlpha();
                }
                if (level != filterBean.getAlpha()) {
                    filterBean.setAlpha(level);
                }
                int sb = BeautyConfig.getFilterSb(filterBean.getFilterId(),getActivity());
                if (sb == -1) {
                    BeautyConfig.setFilterSb(filterBean.getFilterId(),getActivity(), filterBean.getAlpha());
                    sb = filterBean.getAlpha();
                }
                mSbFilter.setProgress(sb);
            }
        }
    }

    private FilterBean recyclerScrollSelectedFilter(final boolean smooth) {
        return recyclerScrollSelectedFilter(smooth, false);
    }

    /**
     * Collapses every group, expands the one holding mSelectedFilterId, marks that filter selected
     * and scrolls to it, or scrolls to the end when isbest is true. If no group holds the id, the
     * selection is cleared and the scroll aims at position 1. Any exception is printed, and the
     * filter found so far is returned.
     */
    private FilterBean recyclerScrollSelectedFilter(final boolean smooth, boolean isbest) {
        int selectedFilterIndex = 0;
        int selectedFilterChildIndex = 0;
        FilterBean filterBean = null;
        try {
            for (int selectedFilterGroupIndex = 0; selectedFilterGroupIndex < mFilterExpandableGroups.size(); selectedFilterGroupIndex++) {
                final FilterExpandableGroup group = mFilterExpandableGroups.get(selectedFilterGroupIndex);
                mFilterAdapter.setGroupExpanded(selectedFilterGroupIndex, false);
                for (int i = 0; i < group.getItems().size(); i++) {
                    FilterBean tempFilterBean = group.getItems().get(i);
                    // If the id occurs more than once, the last match wins.
                    if (tempFilterBean.getFilterId() == mSelectedFilterId) {
                        mLastFilterExpandableGroup = group;
                        selectedFilterIndex = selectedFilterGroupIndex;
                        selectedFilterChildIndex = i;
                        filterBean = tempFilterBean;
                        mFilterAdapter.setGroupExpanded(selectedFilterGroupIndex, smooth);
                    }
                }
            }
            if (filterBean != null) {
                // Keeps clickGroupId in step with the selected filter's pack.
                updateSelectedFilterGroup(filterBean.getGroup());
            }
            mFilterAdapter.setSelectedFilter(filterBean);
            mFilterAdapter.notifyDataSetChanged();

            if (isbest) {
                smoothScrollToPosition(mFilterAdapter.getItemCount());
            } else {
                smoothScrollToPosition(getFilterPosition(selectedFilterIndex, selectedFilterChildIndex));
            }
            updateSeekBarUI();
            return filterBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterBean;
    }

    /**
     * Adds up the child counts of the earlier groups, then the child index plus one. With groups
     * of 3 and 4 children, group 2 child 1 gives 3 + 4 + 1 + 1 = 9.
     */
    private int getFilterPosition(int selectedGroupIndex, int childIndex) {
        int position = 0;
        for (int i = 0; i < selectedGroupIndex; i++) {
            position += mFilterAdapter.getChildCount(i);
        }
        position += childIndex + 1;
        return position;
    }

    private void updateSelectedFilterGroup(FilterGroupBean filterGroupBean) {
        if (filterGroupBean != null) {
            clickGroupId = filterGroupBean.packId;
        }
    }

    /**
     * Returns true when the id changed, and does nothing for the same id. The listener may receive
     * null when the id is not found, and the premium hint is refreshed only when a listener is
     * set.
     */
    public boolean changeSelectFilter(int filterId) {
        boolean sameFilterId = mSelectedFilterId == filterId;
        if (!sameFilterId) {
            mSelectedFilterId = filterId;
            // The strip is built when the panel is first shown; the camera's swipe may come before.
            FilterBean filterBean = mFilterAdapter == null ? FilterGroupCache.findFilterById(filterId)
                    : recyclerScrollSelectedFilter(mSelectedFilterId != FilterGroupBean.FILTER_ID_NONE && mSelectedFilterId != FilterGroupBean.FILTER_ID_ORIGINAL);
            if (filterBean != null) {
                // mSelectedGroupId keeps its old value when the filter is not found.
                mSelectedGroupId = filterBean.getGroupId();
            }
            if (mBeautyFilterChangeListener != null) {
                mBeautyFilterChangeListener.onFilterSelected(filterBean);
                refreshPremiumFeatureHint(filterBean);
            }
        }
        return !sameFilterId;
    }

    private void updateBtnOri() {
        ViewAnimUtils.setVisible(initShowBtnOri, mBtnOri);
    }

    private void initRecyclerView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_camera_filter_container);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new SmoothLayoutManager(mActivity, 150);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes the popup without calling onPopWindowDismissed and without
                // clearing mIsShowMorePop. The popup can therefore open again the next time
                // scrolling stops at the end.
                if (mFilterMorePopWindow != null) {
                    mFilterMorePopWindow.dismiss();
                    mFilterMorePopWindow = null;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = mFilterAdapter.getItemCount();
                    DebugLog.debug(TAG, "lastCompletelyVisibleItemPosition :" + lastCompletelyVisibleItemPosition + ", itemCount :" + itemCount);
                    // Opens only when scrolling has stopped with the last item fully visible, no
                    // popup open, popups allowed and the activity alive. For example, with 12
                    // items, a last fully visible position of 11 passes the check.
                    if (mIsShowMorePop && lastCompletelyVisibleItemPosition >= itemCount - 1 && mFilterMorePopWindow == null && activityWithoutFinished()) {
                        boolean bo = RedDotManager.INSTANCE.hasRedDot(RedDot.Filter.class);
                        int arrow = 1;
                        // A filter red dot refreshes the adapter and passes 2 instead of 1 as the
                        // arrow.
                        if (bo) {
                            mFilterAdapter.refresh();
                            arrow = 2;
                        }
                        boolean show_more = BeautyConfig.isTipsFilterGetMore(getContext()) || bo;
                        if (show_more) {
                            // The stored tip is cleared when the popup shows, so after that it
                            // opens only while a red dot remains.
                            BeautyConfig.setTipsFilterGetMore(getContext(), false);
                            mFilterMorePopWindow = FilterMorePopupWindow.show(mRecyclerView, arrow);
                            if (mOnPopWindowStateChangeListener != null) {
                                mOnPopWindowStateChangeListener.onPopWindowShown();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Drags to 5 or lower report 5: 2 becomes 5, and 6 stays 6. Only user drags act here,
            // so setProgress calls from updateSeekBarUI are ignored.
            progress = progress <= FILTER_ALPHA_MIN_INTERVAL ? FILTER_ALPHA_MIN_INTERVAL : progress;
            if (mBeautyFilterChangeListener != null){
                mBeautyFilterChangeListener.onLevelChanged(progress);
            }
            FilterBean filterBean = FilterGroupCache.findFilterById(mSelectedFilterId);
            if (filterBean != null) {
                // The cached bean holds the live strength, and onStopTrackingTouch saves it.
                filterBean.setAlpha(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Strength and bar position are saved separately. A drag to 3 saves strength 5 (the
        // clamped alpha) and position 3, and updateSeekBarUI restores both later.
        if (mBeautyFilterChangeListener != null) {
            mBeautyFilterChangeListener.onTrackingStopped();
        }
        FilterBean filterChange = FilterGroupCache.findFilterById(mSelectedFilterId);
        if (filterChange != null) {
            BeautyConfig.setFilterValue(filterChange.getFilterId(), getActivity(), filterChange.getAlpha());
            BeautyConfig.setFilterSb(filterChange.getFilterId(), getActivity(), seekBar.getProgress());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.btn_ori) {
            onTouchOri(event);
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }

    private void onTouchOri(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down posts false, and up or cancel posts true, so an aborted gesture still
                // restores the state.
                EventBus.getDefault().post(new FlagState(false));
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post(new FlagState(true));
                break;
        }
    }

    /**
     * Callbacks to the host: the strength during a drag, the end of a drag, and each new
     * selection, which may be null.
     */
    public interface BeautyFilterChangeListener {
        void onLevelChanged(int level);

        void onTrackingStopped();

        void onFilterSelected(FilterBean bean);
    }

    /**
     * Told when the scroll listener opens the get-more popup and when removeFilterMorePopWindow
     * dismisses it; dismissals caused by scrolling are not reported.
     */
    public interface PopWindowStateListener {
        void onPopWindowShown();

        void onPopWindowDismissed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfirmEvent event) {
        DebugLog.debug(TAG, "onMessageEvent event:" + event.toString());
        // Relies on initData having created the adapter.
        mFilterAdapter.onConfirmEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterRange event) {
        DebugLog.debug(TAG, "onMessageEvent event:" + event.toString());
        // isSaveIntercepted posts this after spending a free use. It reaches the adapter as a
        // ConfirmEvent built from the event's min value, with false.
        mFilterAdapter.onConfirmEvent(new ConfirmEvent(event.getMin(),false));
    }

    /**
     * Packs the arguments that initData reads; each setter returns the builder for chaining.
     */
    public static class FilterFragmentBuilder {
        private ArrayList<FilterGroupBean> groupBeans;
        private int selectedFilterId;
        private boolean seekBarVisible = true;
        private boolean morePopShow = true;
        private int recyclerBackgroundColor = -1;
        private String imagePath;
        private int fromTag;

        /**
         * The group list is stored under FILTER_GROUP, while initData takes its groups from
         * FilterGroupCache.
         */
        public FilterFragmentBuilder(int filterId, ArrayList<FilterGroupBean> beans) {
            this.selectedFilterId = filterId;
            this.groupBeans = beans;
        }

        public FilterFragmentBuilder setImagePath(String imagePath){
            this.imagePath = imagePath;
            return this;
        }

        public FilterFragmentBuilder setSeekBarVisible(boolean visible) {
            this.seekBarVisible = visible;
            return this;
        }

        public FilterFragmentBuilder setMorePopShow(boolean bo) {
            this.morePopShow = bo;
            return this;
        }

        public FilterFragmentBuilder setRecyclerBackgroundColor(int color) {
            this.recyclerBackgroundColor = color;
            return this;
        }

        public FilterFragmentBuilder setFromTag(int fromTag) {
            this.fromTag = fromTag;
            return this;
        }

        public FilterFragment build() {
            FilterFragment fragment = new FilterFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(FILTER_GROUP, groupBeans);
            bundle.putInt(FILTER_SELECTED_ID, selectedFilterId);
            bundle.putBoolean(FILTER_SEEKBAR_IS_VISIBLE, seekBarVisible);
            bundle.putBoolean(FILTER_MORE_POP_IS_SHOW, morePopShow);
            bundle.putInt(FILTER_FROM_TAG, fromTag);
            // A -1 color and an empty path are left out, so initData falls back to -1 and null.
            if (recyclerBackgroundColor != -1)
                bundle.putInt(FILTER_RECYCEL_BACKGROUP, recyclerBackgroundColor);
            if (!TextUtils.isEmpty(imagePath))
                bundle.putString(FILTER_MODEL_IMAGE_PATH,imagePath);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    private void initSelectedFilterId(int filterId) {
        this.mSelectedFilterId = filterId;
    }

    private void setFilterList(ArrayList<FilterGroupBean> filterGroups) {
        // Replaces the list object, so an adapter that holds the old list must be given the new
        // one, as the FilterToggle handler does.
        mFilterExpandableGroups = FilterListAdapter.buildGroups(filterGroups);
        // Remember the group that holds the selected filter
        if (filterGroups != null && !filterGroups.isEmpty()) {
            for (FilterGroupBean groupBean : filterGroups) {
                if (groupBean.filters != null && !groupBean.filters.isEmpty()) {
                    for (FilterBean filterBean : groupBean.filters) {
                        // The break ends only the inner loop, so a later group with the same id
                        // overwrites the result.
                        if (filterBean.getFilterId() == mSelectedFilterId) {
                            mSelectedGroupId = groupBean.packId;
                            DebugLog.debug(TAG, "init mSelectedGroupId :" + mSelectedGroupId);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void smoothScrollToPosition(int position) {
        // The offset is half the number of fully visible items, rounded down. First 2 and last 8
        // give (6 + 1) / 2 = 3, so target 20 scrolls toward 17. With no laid-out items, both
        // positions are -1 and the offset is 0.
        smoothScrollToPositionOffset(position, (Math.abs(mLayoutManager.findLastCompletelyVisibleItemPosition() - mLayoutManager.findFirstCompletelyVisibleItemPosition()) + 1) / 2);
    }

    private void smoothScrollToPositionOffset(int position, int offset) {
        DebugLog.debug(TAG, "smoothScrollToPosition " + position + "   offset," + offset);
        // Targets at or below the offset scroll to the start instead of a negative position:
        // position 2 with offset 3 goes to 0.
        if (position > offset) {
            mLayoutManager.smoothScrollToPosition(mRecyclerView, null, position - offset);
        } else {
            mLayoutManager.smoothScrollToPosition(mRecyclerView, null, 0);
        }
    }

    @Override
    public void unlockFunction(boolean rewardedEnabled) {
        // Read before the base unlock runs, so the event carries the value as it stood before
        // unlocking.
        boolean isOnlySharedUnlock = isRequestAdintersitial();
        super.unlockFunction(rewardedEnabled);
        // This fragment's own ConfirmEvent handler passes the event to the adapter, with
        // clickGroupId naming the pack.
        EventBus.getDefault().post(new ConfirmEvent(clickGroupId, rewardedEnabled, !isOnlySharedUnlock));
    }

}
