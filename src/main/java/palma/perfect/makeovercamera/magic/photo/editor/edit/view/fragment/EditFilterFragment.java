/*
 * Lets the user pick a filter for the photo being edited, set how strongly it applies, and keep
 * the result. A swipeable pager of filter names and a child FilterFragment strip share one
 * selection index, mSelectFilterPosition, into mFilterEntities. processFilter renders the chosen
 * filter off the main thread through FilterPreviewView, which uses face data detected once from
 * the edit bitmap. ok() takes the rendered bitmap and hands it to the edit controller. EventBus
 * events, registered in onCreate and unregistered in onDestroy, confirm the edit, reload the
 * filter lists after a pack load, and hide the VIP icon after a purchase.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.DebugLog;
import com.meitu.core.parse.MtePlistParser;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.util.device.DimenUtils;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog;
import palma.perfect.makeovercamera.magic.photo.editor.common.FaceDataConverter;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.preview.FilterPreviewView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.stack.FilterImgStack;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.ConfirmEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterToggle;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;

/**
 * Listens for touches on the compare button and for changes on the intensity seek bar. Index 0 of
 * the filter list is handled as "no effect": ok() cancels there, and the seek bar and compare
 * button are hidden.
 */
public class EditFilterFragment extends BaseEditFragment implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "EditFilterFragment";

    /**
     * Passed to updateFilterNameVisible. DRAGGING shows the nearby filter names at full opacity.
     * DRAG_DONE fades out only the selected name.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_DRAG_DONE = 2;

    private ViewPager mViewPager;
    private SeekBar mSbFilter;
    private FilterFragment mFilterFragment;
    private FilterPagerAdapter mViewPagerAdapter;
    /**
     * Flat list of filters across all visible groups. Index for index, it matches mPagerViews and
     * mPagerTextViews, because setFilterList builds those lists from it in the same order.
     */
    private ArrayList<FilterBean> mFilterEntities = new ArrayList<>();
    private ArrayList<FilterGroupBean> mFilterGroupList;
    private TextView mTvAlpha;
    private ImageButton mBtnOri;
    private RelativeLayout mRlSeekBar;
    /**
     * Set when the user changes intensity, and cleared after each render. When set, the render
     * hides the intensity text instead of fading the filter name.
     */
    private boolean mIsAlphaChanged = false;
    private FilterPreviewView myKitFilterGLTool;
    private int mSelectFilterPosition = 0;
    /**
     * Filter id of the last successful initFilterPosition match. It is used to find the same
     * filter again after the lists are rebuilt.
     */
    private int mSelectFilterId = 0;
    private int mLastSelectFilterPosition = 0;
    private boolean mHasStateChange = false; // Set when the pager starts being dragged
    /**
     * True from the start of processFilter until onProcessFilterSuccess. ok() does nothing while
     * it is set.
     */
    private boolean mIsProcessing = false;
    private FilterImgStack mFilterImgStack = null;

    private ArrayList<View> mPagerViews = new ArrayList<>();
    private ArrayList<TextView> mPagerTextViews = new ArrayList<>();

    private CommonProgressDialog mFilterProcessDialog;
    private Animation mFilterNameTextDismissAnim;
    private FaceData mFaceData;

    /**
     * Set when the result is applied while the fragment is not resumed. onResume then finishes the
     * ok() of the base class.
     */
    private boolean isWaitDismissForResume = false;
    private String mImagePath;
    private boolean hasInitFilterFragment = false;
    /**
     * Cleared when the first-time guide is shown, so the strip's "more" popup waits until the
     * guide is dismissed.
     */
    private boolean isShowFilterMorePop = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_filter;
    }

    /**
     * Order matters here. initViews must find mViewPager before initData sets its adapter, and
     * initData must fill the list before initEvent's click handler reads from it.
     */
    @Override
    protected void initWidgets() {
        super.initWidgets();

        initViews(mRootView);
        initData();
        initDialog();
        initEvent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "path" argument is the image path, passed on to the child FilterFragment.
        // getArguments() is expected to be non-null.
        mImagePath = getArguments().getString("path");
        EventBus.getDefault().register(this);
    }

    private void initViews(View rootView) {
        TextView mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvTitle.setText(R.string.edit_main_filter);

        mViewPager = rootView.findViewById(R.id.view_pager);
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        mTvAlpha = rootView.findViewById(R.id.tv_filter_alpha);

        mBtnOri = rootView.findViewById(R.id.btn_ori);
        // Enlarges the compare button's touch area by 10 dp.
        int round = DimenUtils.dp2px(mActivity, 10.0F);
        AppUtils.expandTouchArea(mBtnOri, round);
        mBtnOri.setOnTouchListener(this);

        mSbFilter = rootView.findViewById(R.id.sb_filter);
        mSbFilter.setOnSeekBarChangeListener(this);

        mRlSeekBar = rootView.findViewById(R.id.rl_sb);
        mRlSeekBar.setVisibility(View.GONE);

        // The guide is shown only on the first visit. The flag is then stored as false.
        if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_FILTER")) {
            showNewGuide(rootView, R.string.edit_main_filter, R.string.help_description_filter,
                    R.drawable.ic_help_filter, R.drawable.beauty_help_filter, Uri.parse(HEAD_STR + R.raw.beauty_help_filter));
            PreferenceHelper.putBoolean(mActivity, "IS_FIRST_FILTER", false);
            isShowFilterMorePop = false;
        }
    }

    private void initData() {
        DebugLog.d(TAG, "initData...");
        mFilterImgStack = new FilterImgStack();
        mViewPagerAdapter = new FilterPagerAdapter();
        initFilter();

        mViewPagerAdapter.setFilterList(mFilterEntities);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    private void initDialog() {
        // The progress dialog is centred and offset by 50 dp. It is shown at once and stays up
        // until the first render finishes.
        mFilterProcessDialog = new CommonProgressDialog.ProgressDialogBuilder(mActivity).
                setPosition(Gravity.CENTER, 0, DimenUtils.dp2px(50.0F)).build();
        showFilterDialog();
    }

    private void initEvent() {
        if (mVipIcon != null) {
            mVipIcon.setOnClickListener(v -> {
                // Fast clicks are ignored. The purchase dialog opens only when the strip reports
                // that the selected filter's save would be blocked.
                if (!ClickGuard.isFastClick()) {
                    FilterBean filterBean = mFilterEntities.get(mSelectFilterPosition);
                    if (mFilterFragment != null && mFilterFragment.isSaveIntercepted(filterBean)) {
                        mFilterFragment.showPurchaseDialog(true);
                    }
                }
            });
        }
    }

    private void initFilter() {
        mFilterGroupList = FilterGroupCache.getVisibleGroups();
        // Every filter of the strip, premium ones too: ok() and the VIP icon ask to buy those.
        mFilterEntities = new ArrayList<>();
        for (FilterGroupBean group : mFilterGroupList) {
            mFilterEntities.addAll(group.filters);
        }

        // The fragment is set up only once and only when the downloaded packs are loaded. Later calls
        // just refresh the two lists and return early.
        boolean hasDowloadedFilter = FilterGroupCache.hasDownloadedFilter() && !hasInitFilterFragment;
        if (!hasDowloadedFilter) {
            DebugLog.log(TAG, "hasDowloadedFilter is false...");
            // Not loaded yet: the load ends in FilterToggle, which calls this again.
            if (!hasInitFilterFragment) {
                FilterPackManager.INSTANCE.load();
            }
            return;
        }

        // A stored id that no longer exists is reset to 0 and saved. A filter that exists but is
        // not available falls back to 0 only for this session and is not saved.
        int lastFilterId = BeautyConfig.getFilterId(getActivity());
        FilterBean filterBean = FilterGroupCache.findFilterById(lastFilterId);
        if (filterBean == null) {
            lastFilterId = 0;
            BeautyConfig.setFilterId(getActivity(), lastFilterId);
        } else if (!FilterGroupCache.isFilterAvailable(filterBean)) {
            lastFilterId = 0;
        }

        initFilterPosition(lastFilterId);

        DebugLog.d(TAG, "filterId :" + lastFilterId + ", mSelectFilterPosition :" + mSelectFilterPosition);

        // The strip is reused if the child fragment manager still has it under its tag. Otherwise
        // it is built with the saved id and the group list.
        mFilterFragment = (FilterFragment) getChildFragmentManager().findFragmentByTag(FilterFragment.TAG);
        if (mFilterFragment == null) {
            FilterFragment.FilterFragmentBuilder builder =
                    new FilterFragment.FilterFragmentBuilder(lastFilterId, mFilterGroupList).setFromTag(2);
            builder.setImagePath(mImagePath);
                        builder.setRecyclerBackgroundColor(R.color.color_00000000);
            builder.setMorePopShow(isShowFilterMorePop);
            mFilterFragment = builder.build();
        }

        mFilterFragment.setBeautyEffectChangeListener(new FilterFragment.BeautyFilterChangeListener() {
            @Override
            public void onFilterSelected(FilterBean filterBean) {
                if (filterBean != null) {
                    DebugLog.log(TAG, "doChangeFilter " + filterBean.toString());
                    initFilterPosition(filterBean.getFilterId());
                    BeautyConfig.setFilterId(getActivity(), filterBean.getFilterId());
                    doChangeEffect(filterBean);
                    processFilter(filterBean);
                }
            }

            @Override
            public void onLevelChanged(int seekBarAlpha) {
                dismissFilterNameText();
                mIsAlphaChanged = true;
                mTvAlpha.setVisibility(View.VISIBLE);
                mTvAlpha.setText(FilterFragment.getAlphaTextValue(seekBarAlpha));

                mFilterEntities.get(mSelectFilterPosition).setAlpha(seekBarAlpha);
            }

            @Override
            public void onTrackingStopped() {
                // Saves the intensity and renders again. Unlike onStopTrackingTouch, it does not
                // save a seek bar position.
                FilterBean filterBean = mFilterEntities.get(mSelectFilterPosition);

                BeautyConfig.setFilterValue(filterBean.getFilterId(), getActivity(), filterBean.getAlpha());
                processFilter(filterBean);

                EventTracker.logEvent("filter_adjust");
            }
        });

        // This is set before the transaction, so later calls to initFilter take the early return.
        hasInitFilterFragment = true;
        if (!mFilterFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.rl_filter_layout, mFilterFragment,
                    FilterFragment.TAG).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(mFilterFragment).commit();
        }
    }

    /**
     * Set the selected filter, just select the position in the viewPager
     *
     * @param id filter id to select
     */
    public void initFilterPosition(int id) {
        // Linear search by id. If no filter matches, mSelectFilterPosition and mSelectFilterId
        // keep their earlier values.
        if (mFilterEntities.isEmpty()) {
            return;
        }

        for (int i = 0; i < mFilterEntities.size(); i++) {
            final FilterBean filterBean = mFilterEntities.get(i);
            if (filterBean.getFilterId() == id) {
                mSelectFilterPosition = i;
                mSelectFilterId = id;
                break;
            }
        }
    }

    /**
     * Do not apply the specific processing of the selected filter, only switch the display
     */
    private void doChangeEffect(FilterBean filterBean) {
        if (filterBean.getFilterId() != 0) {
            EventTracker.logEvent("filter_apply");
        }

        // setCurrentItem is called without smooth scrolling, so the pager jumps straight to the
        // filter's name page.
        mTvAlpha.setText(FilterFragment.getAlphaTextValue(filterBean.getAlpha()));
        mViewPager.setCurrentItem(mSelectFilterPosition, false);
        updateFilterNameVisible(mSelectFilterPosition, STATE_DRAGGING);
    }

    /**
     * Shows the busy dialog and renders on a background thread. The result is handed back to the
     * main thread through onProcessFilterSuccess.
     */
    private void processFilter(FilterBean filterBean) {
        if (filterBean == null) {
            return;
        }

        showFilterDialog();
        mIsProcessing = true;

        DebugLog.d(TAG, "filterBean :" + filterBean + ", mIsProcessing :" + mIsProcessing);

        // The first call creates the preview and detects faces on the current edit bitmap. Later
        // calls reuse mFaceData and skip detection.
        if (myKitFilterGLTool == null) {
            myKitFilterGLTool = new FilterPreviewView(mActivity, mGLSurfaceView);
            ThreadHelper.runInBackground(() -> {
                mFaceData = FaceDataConverter.convert(
                        FaceDetectHelper.getInstance().detectMTFaces(mEditController.getBitmap()));

                if (mFaceData == null) {
                    // No face found, cancel filter render call
                    ThreadHelper.runOnMainThread(this::cancel);
                    return;
                }

                myKitFilterGLTool.updateFilter(mFaceData, toFilterData(filterBean));
                // The intensity is alpha divided by 100. For example, an alpha of 70 becomes 0.7f.
                myKitFilterGLTool.setIntensity(filterBean.getAlpha() / 100.f);

                ThreadHelper.runOnMainThread(() -> onProcessFilterSuccess(filterBean));
            });
        } else {
            ThreadHelper.runInBackground(() -> {
                myKitFilterGLTool.updateFilter(mFaceData, toFilterData(filterBean));
                myKitFilterGLTool.setIntensity(filterBean.getAlpha() / 100.f);

                ThreadHelper.runOnMainThread(() -> onProcessFilterSuccess(filterBean));
            });
        }
    }

    /**
     * mIsProcessing is cleared even when the view is gone. The UI updates and the dialog dismissal
     * run only while the view exists and the fragment is attached.
     */
    private void onProcessFilterSuccess(FilterBean filterBean) {
        mIsProcessing = false;
        if (!isDestroyView && isAdded()) {
            // Paid groups show the premium hint. Free ones hide the VIP icon.
            if (filterBean.getGroup().isPaid()) {
                showPremiumFeatureHintAnimator();
            } else {
                hideVipIcon();
            }

            updateSeekBarUI();
            updateButtonStatus();

            if (!mIsAlphaChanged) {
                updateFilterNameVisible(mSelectFilterPosition, STATE_DRAG_DONE);
            } else {
                playAlphaTextDismiss();
            }

            mIsAlphaChanged = false;
            dismissFilterDialog();
        }
    }

    private void dismissAlphaTextAndClearAnim() {
        mTvAlpha.clearAnimation();
        mTvAlpha.setVisibility(View.GONE);
    }

    private void dismissFilterDialog() {
        if (mFilterProcessDialog != null && mFilterProcessDialog.isShowing()) {
            mFilterProcessDialog.dismiss();
        }
    }

    private void showFilterDialog() {
        if (mFilterProcessDialog != null && !mFilterProcessDialog.isShowing() && !activityIsFinish()) {
            mFilterProcessDialog.show();
        }
    }

    @Override
    protected void ok() {
        if (mIsProcessing || myKitFilterGLTool == null) {
            return;
        }

        if (mSelectFilterPosition == 0) {
            cancel();
        } else {
            statisticsProcessed();
            FilterBean filterBean = mFilterEntities.get(mSelectFilterPosition);
            // A blocked save opens the purchase dialog and stops here, before any bitmap is taken.
            if (mFilterFragment != null && mFilterFragment.isSaveIntercepted(filterBean)) {
                mFilterFragment.showPurchaseDialog(false);
                return;
            }

            final CommonProgressDialog progressDialog = new CommonProgressDialog.ProgressDialogBuilder(mActivity).build();
            progressDialog.show();
            ThreadHelper.runInBackground(() -> {
                // The result bitmap is read and applied off the main thread. If the bitmap is
                // null, only the progress dialog is dismissed and the screen stays open.
                NativeBitmap dstBitmap = myKitFilterGLTool.getResultBitmap();
                if (dstBitmap == null) {
                    ThreadHelper.runOnMainThread(progressDialog::dismiss);
                    return;
                }

                mEditController.applyBitmap(dstBitmap);

                ThreadHelper.runOnMainThread(() -> {
                    // If the fragment is paused when the work ends, the final ok() is deferred to
                    // onResume.
                    if (isResumed()) {
                        super.ok();
                        isWaitDismissForResume = false;
                    } else {
                        isWaitDismissForResume = true;
                    }
                    progressDialog.dismiss();
                });
            });
        }
    }

    @Override
    protected void statisticsOk() {
        // The bounds check keeps the event from reading past the end of the list.
        if (mSelectFilterPosition < mFilterEntities.size()) {
            EventTracker.logEvent("filter_save", "filter_id",
                    String.valueOf(mFilterEntities.get(mSelectFilterPosition).getFilterId())
            );
        }
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("filter_discard");
    }

    @Override
    protected void cancel() {
        super.cancel();
    }

    @Override
    protected void dismissHelpLayout() {
        super.dismissHelpLayout();
        if (!isShowFilterMorePop) {
            if (mFilterFragment != null) {
                isShowFilterMorePop = true;
                mFilterFragment.showFilterMorePopWindow();
            }
        }
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 0);
        startActivity(intent);
        EventTracker.logEvent("filter_tutorial");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFilterFragment != null) {
            mFilterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            dismissFilterNameText();
            mIsAlphaChanged = true;

            int effectAlpha;
            if (progress > 5) {
                effectAlpha = progress;
            } else {
                effectAlpha = 5;
            }

            mTvAlpha.setVisibility(View.VISIBLE);
            mTvAlpha.setText(String.valueOf(effectAlpha));
            mFilterEntities.get(mSelectFilterPosition).setAlpha(effectAlpha);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Renders with the clamped alpha. It then saves that alpha and the raw thumb position
        // separately, so a progress of 3 stores alpha 5 and seek bar 3.
        FilterBean filterBean = mFilterEntities.get(mSelectFilterPosition);
        processFilter(filterBean);
        BeautyConfig.setFilterValue(filterBean.getFilterId(), getActivity(), filterBean.getAlpha());
        BeautyConfig.setFilterSb(filterBean.getFilterId(), getActivity(), seekBar.getProgress());

        EventTracker.logEvent("filter_adjust");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_ori:
                onTouchOri(event);
                break;
        }

        // Returning false leaves the event unconsumed.
        return false;
    }

    /**
     * Press and hold shows the unfiltered image. Releasing, or a cancelled gesture, shows the
     * filtered image again.
     */
    private void onTouchOri(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dismissCompareTipPopupWindow();
                if (myKitFilterGLTool != null) {
                    myKitFilterGLTool.showOriginal();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (myKitFilterGLTool != null) {
                    myKitFilterGLTool.showEffect();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Covers the page and its neighbours, clipped to the list. With 10 filters, position 0 touches
     * indices 0 and 1, and position 9 touches 8 and 9.
     */
    private void updateFilterNameVisible(int position, int state) {
        int left = position - 1;
        int right = position + 1;
        for (int i = left; i <= right; i++) {
            if (i >= 0 && i <= mFilterEntities.size() - 1) {
                updateTextVisible(state, i);
            }
        }
    }

    private void updateTextVisible(int state, int position) {
        if (state == STATE_DRAGGING) {
            doActionDrag(position);
        } else if (state == STATE_DRAG_DONE) {
            if (mSelectFilterPosition == (position)) {
                playFilterNameTextDismissAnim();
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int pixels) {
            // At either end, with the pager at rest, the name is made fully transparent. Otherwise
            // the name of the selected page fades as it leaves: if page 3 is selected and is
            // dragged a quarter of the way toward 4, i is 3 and v is 0.25, so its name alpha is
            // 0.75.
            if ((i == 0 || i == mViewPagerAdapter.getCount() - 1) && v == 0 && pixels == 0) {
                updateFilterNameAlpha(i, 0f);
            } else {
                if (mSelectFilterPosition == i) {
                    updateFilterNameAlpha(i, 1 - v);
                } else {
                    updateFilterNameAlpha(i + 1, v);
                }
            }
        }

        @Override
        public void onPageSelected(int i) {
            // The pager does not render by itself. It only passes the id of the new page to a
            // visible strip.
            mSelectFilterPosition = i;
            if (mFilterFragment != null && mFilterFragment.isVisible()) {
                mFilterFragment.changeSelectFilter(mFilterEntities.get(mSelectFilterPosition).getFilterId());
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // Dragging records the page it started from and shows the nearby names. Settling fades
            // the names only if the pager returns to that same page.
            if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                mHasStateChange = true;
                mLastSelectFilterPosition = mViewPager.getCurrentItem();
                updateFilterNameVisible(mSelectFilterPosition, STATE_DRAGGING);
            } else if (i == ViewPager.SCROLL_STATE_SETTLING) {
                mHasStateChange = false;
                if (mLastSelectFilterPosition == mViewPager.getCurrentItem()) {
                    updateFilterNameVisible(mSelectFilterPosition, STATE_DRAG_DONE);
                }
            }
            if (i == ViewPager.SCROLL_STATE_IDLE) {
                // The flag is still set only if no settling phase followed the drag. In that case
                // the names fade here instead.
                if (mHasStateChange) {
                    updateFilterNameVisible(mSelectFilterPosition, STATE_DRAG_DONE);
                }
                mHasStateChange = false;
            }
        }
    }

    private void updateButtonStatus() {
        // The compare button and its tip popup appear only for positions other than 0, and the tip
        // is held back while the guide is showing.
        mBtnOri.setVisibility(mSelectFilterPosition == 0 ? View.GONE : View.VISIBLE);
        if (mSelectFilterPosition == 0) {
            dismissCompareTipPopupWindow();
        } else {
            if (!isGuideShown()) {
                showCompareTipPopupWindow(mBtnOri);
            }
        }
    }

    private void updateSeekBarUI() {
        if (mSelectFilterPosition == 0) {
            mRlSeekBar.setVisibility(View.GONE);
        } else {
            mRlSeekBar.setVisibility(View.VISIBLE);
            if (mSelectFilterPosition > 0) {
                FilterBean filterBean = mFilterEntities.get(mSelectFilterPosition);
                // A stored value of 0 counts as "not saved yet", so the value is seeded from the
                // bean's alpha and saved. For the seek bar position, -1 plays that role. With
                // nothing saved and an alpha of 80, both are saved as 80 and the thumb is set to
                // 80.
                int value = BeautyConfig.getFilterValue(filterBean.getFilterId(), getActivity());

                if (value == 0) {
                    BeautyConfig.setFilterValue(filterBean.getFilterId(), getActivity(), filterBean.getAlpha());
                    value = filterBean.getAlpha();
                }

                // A saved value overrides the bean's default alpha, so the next render uses the
                // user's level.
                if (value != filterBean.getAlpha()) {
                    filterBean.setAlpha(value);
                }

                int progress = BeautyConfig.getFilterSb(filterBean.getFilterId(), getActivity());
                DebugLog.log(TAG, "progress=" + progress + " filterEntity.getFilterAlpha()=" + filterBean.getAlpha());

                if (progress == -1) {
                    BeautyConfig.setFilterSb(filterBean.getFilterId(), getActivity(), filterBean.getAlpha());
                    progress = filterBean.getAlpha();
                }

                mSbFilter.setProgress(progress);
            }
        }
    }

    private void doActionDrag(int position) {
        // Also hides the intensity text and stops any fade running on that name, so the name shows
        // at full opacity.
        dismissAlphaTextAndClearAnim();
        mPagerTextViews.get(position).clearAnimation();
        mPagerTextViews.get(position).setVisibility(View.VISIBLE);
        mPagerTextViews.get(position).setAlpha(1.0f);
    }

    private void updateFilterNameAlpha(int position, float alpha) {
        mPagerTextViews.get(position).setAlpha(alpha);
    }

    private void dismissFilterNameText() {
        mPagerTextViews.get(mSelectFilterPosition).clearAnimation();
        mPagerTextViews.get(mSelectFilterPosition).setVisibility(View.GONE);
    }

    /**
     * The intensity text disappears 500 ms after a render that followed an intensity change.
     */
    private void playAlphaTextDismiss() {
        mHandler.postDelayed(() -> mTvAlpha.setVisibility(View.GONE), 500);
    }

    private void playFilterNameTextDismissAnim() {
        // The fade animation is loaded once and reused. When it ends, it hides the name at the
        // selected position of that moment.
        if (mFilterNameTextDismissAnim == null) {
            mFilterNameTextDismissAnim = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_filter_name_out);
            mFilterNameTextDismissAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissFilterNameText();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        mPagerTextViews.get(mSelectFilterPosition).startAnimation(mFilterNameTextDismissAnim);
    }

    /**
     * Every page view is inflated up front, one per filter. instantiateItem only attaches the
     * prebuilt view, and isViewFromObject compares by identity.
     */
    private class FilterPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPagerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public void setFilterList(ArrayList<FilterBean> list) {
            // Both lists are cleared before they are rebuilt, so indices stay aligned with the
            // filter list after a reload.
            mPagerViews.clear();
            mPagerTextViews.clear();
            for (FilterBean filterBean : list) {
                final View view = mActivity.getLayoutInflater().inflate(R.layout.view_filter_scroll, null);
                final TextView tvFilterName = view.findViewById(R.id.tv_filter_name);
                tvFilterName.setText(filterBean.getName());

                mPagerViews.add(view);
                mPagerTextViews.add(tvFilterName);
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPagerViews.get(position));
            return mPagerViews.get(position);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFilterImgStack.clear();
        ThreadHelper.init();
    }

    @Override
    public void onDestroy() {
        dismissFilterDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private FilterData toFilterData(FilterBean filterBean) {
        // Returns null for id 0, an empty config path, or a config that the plist parser cannot
        // read from the app assets. Otherwise the filter data is built from the filter and config
        // paths.
        if (filterBean.getFilterId() == 0 || TextUtils.isEmpty(filterBean.getConfigPath()) ||
                new MtePlistParser().parse(filterBean.getConfigPath(), BaseApplication.getApplication().getResources().getAssets()) == null) {
            return null;
        }

        return FilterDataHelper.parserFilterData(filterBean.getFilterPath(), filterBean.getConfigPath(),
                filterBean.getFilterId(), 0);
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();
        DebugLog.d(TAG, "onFragmentAttachAnimEnd applyFilterEffect...");
        applyFilterEffect();
    }

    /**
     * Shows the selected filter's name and level, then starts its render.
     */
    private void applyFilterEffect() {
        // Rendering the currently selected filter
        doChangeEffect(mFilterEntities.get(mSelectFilterPosition));
        processFilter(mFilterEntities.get(mSelectFilterPosition));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfirmEvent message) {
        ok();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterToggle resetFilterEvent) {
        initFilter();

        mViewPagerAdapter.setFilterList(mFilterEntities);

        // When a real filter was selected before, its id is looked up again, because its index may
        // have moved in the rebuilt list.
        if (mSelectFilterId > 0) {
            if (mSelectFilterPosition > 0) {
                initFilterPosition(mSelectFilterId);
            }
        }

        mViewPager.setCurrentItem(mSelectFilterPosition, false);

        DebugLog.d(TAG, "onMessageEvent applyFilterEffect...");
        applyFilterEffect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent purchaseEvent) {
        // The VIP icon is hidden only when the purchase module reports free access as enabled.
        if (PurchaseFreeUtilsKt.isFreeEnabled()) {
            hideVipIcon();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes an ok() whose result was applied while the fragment was paused.
        if (isWaitDismissForResume) {
            super.ok();
            isWaitDismissForResume = false;
        }
    }
}
