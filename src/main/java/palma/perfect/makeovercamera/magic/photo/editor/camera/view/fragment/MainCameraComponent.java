/*
 * Drives the main camera screen: an opening overlay animation, a filter picker fragment, a zoom
 * bar that hides itself, grid lines and a settings popup. Filter, zoom and effect changes go to
 * the preview behavior inherited from BehaviorCameraComponent, and the bound presenter supplies
 * the current filter and its id. Deferred work runs on the inherited mHandler: a 1500 ms auto-hide
 * of the picker and a 3000 ms auto-hide of the zoom bar, each cancelled by user interaction.
 * initData builds the picker fragment and picks the start path. The one-time setup in
 * doAfterCameraAnimationEnd then runs either at once, on a restore or an intent with data, or when
 * the overlay animation ends. Flags such as mIsInCameraAnim and mIsFilterFragmentAnim are exposed
 * so callers can tell when those animations are running.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meitu.library.camera.MTCamera;
import com.meitu.library.util.device.DimenUtils;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.ToggleState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.MainCameraView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraControlView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraFilterView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CameraGridLineView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CameraSettingsPopup;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.MainCameraPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.common.filter.BeautyConstants;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.CameraConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.FadeOutView;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.ShrinkRectView;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

public class MainCameraComponent extends BehaviorCameraComponent implements MainCameraView,
        CameraFilterView, CameraSettingsPopup.EffectChangeListener {

    @BindView(R.id.camer_zoomer_sb)
    SeekBar mZoomerSb; // 焦距条拉条
    @BindView(R.id.camera_grid_line)
    CameraGridLineView mCameraGridLineView;
    @BindView(R.id.camer_zoomer_rl)
    FrameLayout mZoomerContainer; // 焦距条容器
    @BindView(R.id.camer_zoomer_ll)
    RelativeLayout mZoomerView; // 焦距条容器
    @BindView(R.id.tv_skin_level)
    TextView tvSkinLevel;
    @BindView(R.id.tv_filter_info)
    TextView mTvFilterInfo;
    Unbinder unbinder;
    /**
     * Assigned by MainCameraComponent$$PresenterBinder, which is why it is package-visible rather
     * than private.
     */
    MainCameraPresenter mPresenter;
    private View mFiltersContainer;
    private FilterFragment mCameraFilterFragment;
    private FragmentManager mFragmentManager;
    /**
     * Set true when setup first runs and reset 300 ms later; while true, hideFilterFragment
     * ignores every call.
     */
    private boolean mIsFilterFragmentAnim = false;
    /**
     * Set by showFilterFragment and cleared only when hideFilterFragment actually hides the
     * fragment.
     */
    private boolean mIsFilterFragmentShow = false;
    /**
     * Starts true; cleared by the overlay's end listener, or during setup when no overlay was
     * added.
     */
    private boolean mIsInCameraAnim = true;
    private CameraSettingsPopup mCameraSettingPopupWindow;
    /**
     * Keeps the setup block in doAfterCameraAnimationEnd to a single run per instance.
     */
    private boolean mHasInit = false;
    private boolean mIsFirstIn = true;
    /**
     * The opening overlay; startOpenCameraAnimation nulls it before animating, so a second call
     * finds nothing to run.
     */
    private View mOpenCameraView;
    private ViewGroup mParentView;
    /**
     * True when the launching intent carries a non-empty data string; such launches skip the
     * overlay.
     */
    private boolean isFromProtocol = false;

    /**
     * Holds the result of the fragment's removeFilterMorePopWindow and decides whether the "more"
     * popup is reopened later.
     */
    private boolean isShowFilterMore = false;
    /**
     * Set when hideFilterFragment removed the popup. While set, removeFilterMorePopWindow and
     * showFilterMorePopWindow do nothing; only showFilterFragment clears it.
     */
    private boolean hasHideFilterMore = false;
    /**
     * Loaded on first use and reused for every later fade.
     */
    private Animation mFilterInfoDismissAnim;

    /**
     * Posted 1500 ms after setup; filter switches, alpha changes, showFilterFragment and onDestroy
     * cancel it.
     */
    private Runnable mHideFilterFragment = new Runnable() {
        @Override
        public void run() {
            hideFilterFragment();
        }
    };
    /**
     * A single instance, so removeCallbacks can find and cancel a pending post.
     */
    private HideZoomerRunnable mHideZoomerRunnable = new HideZoomerRunnable();

    private void animButton(View view) {
        // The animator is inflated fresh on each call, so overlapping calls do not share state.
        Animator animator = AnimatorInflater.loadAnimator(mActivity, R.animator.scale_camera_filter_button);
        animator.setTarget(view);
        animator.start();
    }

    private void changeFullToDark() {
        // Only the MTCamera.d_2.a ratio changes the bottom bar's style; other ratios leave it as
        // it is.
        if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.a) {
            mCameraBottomBehavior.changeToDark();
        }
    }

    private void changeFullToLight() {
        if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.a) {
            mCameraBottomBehavior.changeToLight();
        }
    }

    /**
     * Called both after setup and from onContainerInflated, so the button still animates when it
     * is inflated after setup.
     */
    private void checkAnimButton() {
        if (mIvFilter == null || !mHasInit) {
            return;
        }
        animButton(mIvFilter);
    }

    private void dismissFilterInfoText() {
        // Stops any running fade first so it cannot finish after the label is hidden.
        mTvFilterInfo.clearAnimation();
        mTvFilterInfo.setVisibility(View.GONE);
    }

    /**
     * On a restore or an intent with data, initData calls this directly; otherwise the overlay's
     * end listener calls it.
     */
    private void doAfterCameraAnimationEnd() {
        if (!mHasInit) {
            mHasInit = true;
            CameraConfig.setHasInitCameraData(mActivity, true);
            // The posted block runs as follows: the flag is set at 0 ms and cleared at 300 ms, and
            // the picker hides at 1500 ms, by which time hideFilterFragment no longer ignores it.
            mHandler.post(() -> {
                mIsFilterFragmentAnim = true;
                checkAnimButton();
                hideMagicComponent();
                changeFullToDark();
                // No overlay listener exists on the restored or protocol path to clear
                // mIsInCameraAnim, so it is cleared here when no overlay is pending.
                if (mOpenCameraView == null) {
                    mIsInCameraAnim = false;
                }
                // The picker stays open while the presenter reports a selfie filter; otherwise it
                // hides itself.
                if (!mPresenter.isSelfieFilter()) {
                    mHandler.postDelayed(mHideFilterFragment, 1500);
                }
                mHandler.postDelayed(() -> mIsFilterFragmentAnim = false, 300);
            });
            // Null when no CameraControlView behavior is registered; the tip is skipped then.
            CameraControlView component = findBehavior(CameraControlView.class);
            if (component != null) {
                component.showMoreTip();
            }

        }
        // Runs once per instance, even on the restore path, and briefly shows the current filter's
        // name.
        if (mIsFirstIn) {
            mIsFirstIn = false;
            mTvFilterInfo.setText(mPresenter.getCurrentFilter().getName());
            mTvFilterInfo.setVisibility(View.VISIBLE);
            playFilterInfoDismissAnim();
        }
    }

    private void doSwitchFilter(FilterBean bean) {
        // Cancels the auto-hide so the picker stays open while the user browses filters.
        mHandler.removeCallbacks(mHideFilterFragment);
        mTvFilterInfo.setVisibility(View.VISIBLE);
        mTvFilterInfo.setText(bean.getName());
        // The smoothing strength comes from BeautyConstants.SMOOTH_LEVEL_VALUES, indexed by the
        // saved smooth level, so that level must be a valid index.
        mPVCameraBehavior.onFitlerChanged(bean, bean.getAlpha(),
                BeautyConstants.SMOOTH_LEVEL_VALUES[BeautyConfig.getSmoothLevel(mActivity)]);
        playFilterInfoDismissAnim();
        BeautyConfig.setFilterId(getActivity(), bean.getFilterId());

        // ToggleState is posted only when the fragment's original-button visibility differs from
        // the preview's render state, which avoids redundant events.
        boolean cameraOpenRender = mPVCameraBehavior.isCameraOpenRender();
        if (mCameraFilterFragment.isBtnOriVisbile() != cameraOpenRender) {
            EventBus.getDefault().post(new ToggleState(cameraOpenRender));
        }

    }

    /**
     * Any zoom change cancels a pending hide. Only a progress of exactly 0 schedules a new one, so
     * at 5 the bar stays up, and back at 0 it hides 3 s later.
     */
    private void hideZoomerView(float progress) {
        mHandler.removeCallbacks(mHideZoomerRunnable);
        if (progress == 0.0f) {
            mHandler.postDelayed(mHideZoomerRunnable, 3000);
        }
    }

    private void initFilter() {
        mPresenter.initFilters();
        initFilterFragment();
    }

    private void initFilterFragment() {
        // Reuses a fragment the FragmentManager kept under the class-name tag that
        // showFilterFragment uses; listeners are attached only to a newly created instance.
        mCameraFilterFragment = (FilterFragment) mFragmentManager.findFragmentByTag(FilterFragment.class.getName());
        if (mCameraFilterFragment == null) {
            mCameraFilterFragment = mPresenter.createFilterFragment();
            mCameraFilterFragment.setBeautyEffectChangeListener(new FilterFragment.BeautyFilterChangeListener() {
                @Override
                public void onFilterSelected(FilterBean bean) {
                    // A null selection leaves the current filter and the preview unchanged.
                    if (bean == null) {
                        return;
                    }
                    mPresenter.setCurrentFilter(bean);
                    doSwitchFilter(bean);
                }

                @Override
                public void onLevelChanged(int alpha) {
                    // During an alpha drag the label shows the value and stays up; the fade begins
                    // only in onTrackingStopped.
                    mHandler.removeCallbacks(mHideFilterFragment);
                    mPVCameraBehavior.onFilterAlphaChanged(alpha);
                    mTvFilterInfo.setVisibility(View.VISIBLE);
                    mTvFilterInfo.setText(FilterFragment.getAlphaTextValue(alpha));
                }

                @Override
                public void onTrackingStopped() {
                    playFilterInfoDismissAnim();
                }
            });
            mCameraFilterFragment.setOnPopWindowStateChangeListener(new FilterFragment.PopWindowStateListener() {

                @Override
                public void onPopWindowShown() {
                    // Showing the popup switches the full-ratio bottom bar to light; dismissal
                    // changes nothing.
                    changeFullToLight();
                }

                @Override
                public void onPopWindowDismissed() {

                }

            });
        }
    }

    private void playFilterInfoDismissAnim() {
        if (mFilterInfoDismissAnim == null) {
            mFilterInfoDismissAnim = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_filter_name_out);
        }
        // The listener is set again on each call; when the fade ends, the label is removed from
        // layout.
        mFilterInfoDismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissFilterInfoText();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTvFilterInfo.startAnimation(mFilterInfoDismissAnim);
    }

    /**
     * Matches the zoom container's top margin and height to the grid view, so the bar spans the
     * same area as the grid.
     */
    private void setCameraZoomerParams() {
        if (mZoomerContainer != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mZoomerContainer.getLayoutParams();
            params.topMargin = mCameraGridLineView.getMarginTop();
            params.height = mCameraGridLineView.getGridHeight();
            mZoomerContainer.setLayoutParams(params);
        }
    }

    @Override
    public void changeFilter(int curFilterId, FilterBean bean, boolean isItemClick) {
        // Only the selection changes; calls made before the fragment exists are dropped.
        if (mCameraFilterFragment != null) {
            mCameraFilterFragment.changeSelectFilter(curFilterId);
        }
    }

    @Override
    public FilterBean getCurrentFlterBean() {
        return mPresenter.getCurrentFilter();
    }

    @Override
    public void handleFlingTouchEvent(MotionEvent downEvent, MotionEvent moveEvent) {
        // The presenter needs the down event's x as the swipe's start point, so calls without one
        // are ignored.
        if (mPresenter != null && downEvent != null) {
            mPresenter.onSwipe(moveEvent, downEvent.getX());
        }
    }

    @Override
    public void hideCameraZoomer() {
        if (mZoomerView != null) {
            // Clears only the pending zoomer hide on mHandler.
            mHandler.removeCallbacks(mHideZoomerRunnable);
            mZoomerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideFilterFragment() {
        // While the startup flag is set, the call does nothing. Otherwise any pending auto-hide is
        // cancelled, and a showing fragment is hidden.
        if (!mIsFilterFragmentAnim && (mCameraFilterFragment == null || mCameraFilterFragment.isVisible())) {
            if (mCameraFilterFragment != null && !mCameraFilterFragment.isHidden()) {
                changeFullToLight();
                mIsFilterFragmentShow = false;
                mFragmentManager.beginTransaction().hide(mCameraFilterFragment).commit();
                // On hide, the fragment's selection is reset to the presenter's filter id, and the
                // "more" popup is removed with its state kept.
                mCameraFilterFragment.changeSelectFilter(mPresenter.getFilterId());
                isShowFilterMore = mCameraFilterFragment.removeFilterMorePopWindow();
                hasHideFilterMore = true;
            }
            mHandler.removeCallbacks(mHideFilterFragment);
        }
    }

    @Override
    public boolean hideFilterMaybe() {
        if (mCameraFilterFragment != null && mCameraFilterFragment.isVisible()) {
            hideFilterFragment();
            return true;
        }
        return false;
    }

    @Override
    protected void initData(Bundle argument, Bundle savedInstanceState) {
        // The fragment manager must be set before initFilter, which looks up and creates the
        // picker through it.
        mParentView = (ViewGroup) mRootView;
        mFragmentManager = getFragmentManager();
        initFilter();
        if (mActivity.getIntent() != null) {
            isFromProtocol = !TextUtils.isEmpty(mActivity.getIntent().getDataString());
        }

        // The "activity_halloween" preference selects an alternative overlay color and drawable.
        boolean isHalloween = PreferenceHelper.getBoolean(mActivity, "activity_halloween");
        // No overlay is added on this path, so the posted setup block clears mIsInCameraAnim.
        if (savedInstanceState != null || isFromProtocol) {
            doAfterCameraAnimationEnd();
        } else {
            // Devices below the threshold get the lighter fade-out animation
            if (AppUtils.getMemorySizeMb() < 1024) {
                if (isHalloween) {
                    mOpenCameraView = new FadeOutView(mActivity, getResources().getColor(R.color.halloween_camera_bg), R.drawable.ic_animaiton_camera_halloween);
                } else {
                    mOpenCameraView = new FadeOutView(mActivity, getResources().getColor(R.color.color_ff813c), R.drawable.ic_animation_camera);
                }
            } else {
                if (isHalloween) {
                    mOpenCameraView = new ShrinkRectView(mActivity, getResources().getColor(R.color.halloween_camera_bg), R.drawable.ic_animaiton_camera_halloween);
                } else {
                    mOpenCameraView = new ShrinkRectView(mActivity, getResources().getColor(R.color.color_ff813c), R.drawable.ic_animation_camera);
                }
            }
            // The overlay sits on top of the root view until startOpenCameraAnimation's listener
            // removes it.
            mParentView.addView(mOpenCameraView);
        }

        mZoomerSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the camera, so setCameraZoomer's programmatic setProgress
                // does not feed back into setZoom.
                if (fromUser && mPVCameraBehavior != null) {
                    mPVCameraBehavior.setZoom(progress);
                    hideZoomerView(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_main_layout;
    }

    @Override
    protected void initWidgets() {
        // Initial grid visibility comes from the saved setting.
        showOrHideGridLine(BeautyConfig.isGridLineEnabled(getActivity()));
        mFiltersContainer = mRootView.findViewById(R.id.camera_filter_layout);
        // The component is the popup's EffectChangeListener, which receives the blur, dark-corner
        // and grid-line callbacks below.
        mCameraSettingPopupWindow = new CameraSettingsPopup(getActivity(), this);
    }

    @Override
    public boolean isFilterFragmentAnim() {
        return mIsFilterFragmentAnim;
    }

    @Override
    public boolean isFilterFragmentShow() {
        return mIsFilterFragmentShow;
    }

    @Override
    public boolean isFilterLocked() {
        // A check with no side effects; isFilterSaveIntercepted makes the same check but also
        // opens a dialog.
        return mCameraFilterFragment != null && mCameraFilterFragment.isSaveIntercepted(mPresenter.getCurrentFilter());
    }

    @Override
    public boolean isFilterSaveIntercepted() {
        if (mCameraFilterFragment != null) {
            // A filter that is intercepted opens the purchase dialog, called with false, and the
            // caller must skip the save.
            if (mCameraFilterFragment.isSaveIntercepted(mPresenter.getCurrentFilter())) {
                mCameraFilterFragment.showPurchaseDialog(false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInCameraAnim() {
        return mIsInCameraAnim;
    }

    @Override
    public boolean isTakingPicture() {
        return mCameraBottomBehavior.isTakingPicture();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the picker fragment once it exists.
        if (mCameraFilterFragment != null) {
            mCameraFilterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The || short-circuits, so the picker closes first and the magic component is tried only
        // if no picker was visible.
        return hideFilterMaybe() || hideMagicComponent();
    }

    @Override
    public void onBlurChanged(boolean isOpen, String message) {
        if (mCameraTipsBehavior != null) {
            mCameraTipsBehavior.showSecondTips(message);
        }
        mPVCameraBehavior.onFocusBlurEnabledChanged(isOpen);
        // The posted state reflects whether the preview still renders an effect after this change.
        EventBus.getDefault().post(new ToggleState(mPVCameraBehavior.isCameraOpenRender()));
    }

    @Override
    public void onContainerInflated() {
        super.onContainerInflated();
        checkAnimButton();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point the binder must have set mPresenter.
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // Binding needs the root view that super.onCreateView returns; onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDarckCornerChanged(boolean isOpen, String message) {
        if (mCameraTipsBehavior != null) {
            mCameraTipsBehavior.showSecondTips(message);
        }
        mPVCameraBehavior.onDarkCornerEnabledChanged(isOpen);
        mCameraBottomBehavior.changePhotoRatioUI();
        EventBus.getDefault().post(new ToggleState(mPVCameraBehavior.isCameraOpenRender()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        mHandler.removeCallbacks(mHideFilterFragment);
        // Clears everything posted to mHandler, including the zoom bar hide and the delayed flag
        // reset.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onGlidLineChanged(boolean isOpen, String message) {
        if (mCameraTipsBehavior != null) {
            mCameraTipsBehavior.showSecondTips(message);
        }
        showOrHideGridLine(isOpen);
    }

    @Override
    public void removeFilterMorePopWindow() {
        // Skipped once hideFilterFragment has already removed the popup, so its remembered state
        // is not overwritten.
        if (mCameraFilterFragment != null && mCameraFilterFragment.isAdded() && !hasHideFilterMore) {
            isShowFilterMore = mCameraFilterFragment.removeFilterMorePopWindow();
        }
    }

    @Override
    public void setCameraZoomer(float progress, float maxValue) {
        if (mZoomerSb != null) {
            // Floats are truncated, and the max changes only when maxValue exceeds 1. Thus (2.7,
            // 10.0) sets max 10 and progress 2, while maxValue 1.0 keeps the old max.
            mZoomerView.setVisibility(View.VISIBLE);
            if (maxValue > 1.0f) {
                mZoomerSb.setMax((int) maxValue);
            }
            mZoomerSb.setProgress((int) progress);
            hideZoomerView(progress);
        }
    }

    @Override
    public void setGridLineMargin(int top, int height) {
        // Posted to the main thread because callers may be on another thread; the zoom container
        // is resized to match the grid.
        ThreadHelper.runOnMainThread(() -> {
            if (mCameraGridLineView != null) {
                mCameraGridLineView.setGridMargin(top, height);
                mCameraGridLineView.postInvalidate();
                setCameraZoomerParams();
            }
        });
    }

    @Override
    public void showFilterFragment() {
        // Requires mCameraFilterFragment, which initData creates, and plays a slide-up on the
        // container each time.
        mHandler.removeCallbacks(mHideFilterFragment);
        mIsFilterFragmentShow = true;
        if (mPVCameraBehavior != null) {
            mCameraFilterFragment.setShowBtnOri(mPVCameraBehavior.isCameraOpenRender());
        }
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.up_300);
        mFiltersContainer.startAnimation(animation);
        // A fragment already added is shown again, and the "more" popup reopens if it was showing
        // when the fragment was hidden.
        if (mCameraFilterFragment.isAdded()) {
            mFragmentManager.beginTransaction().show(mCameraFilterFragment).commit();
            mCameraFilterFragment.setShowMorePop(true);
            if (isShowFilterMore) {
                hasHideFilterMore = false;
                mCameraFilterFragment.showFilterMorePopWindow();
            }
        } else {
            // The first display adds the fragment under the class-name tag that initFilterFragment
            // looks up.
            mFragmentManager.beginTransaction().replace(R.id.camera_filter_layout, mCameraFilterFragment, FilterFragment.class.getName()).commit();
        }
    }

    @Override
    public void showFilterMorePopWindow() {
        if (mCameraFilterFragment != null && mCameraFilterFragment.isAdded()) {
            mCameraFilterFragment.setShowMorePop(true);
            if (isShowFilterMore && !hasHideFilterMore) {
                mCameraFilterFragment.showFilterMorePopWindow();
            }
        }
    }

    @Override
    public void showOrHideCameraSettingWindow() {
        if (mCameraSettingPopupWindow.isShowing()) {
            mCameraSettingPopupWindow.dismiss();
        } else {
            // Places the popup's right edge 16 dp inside mRlTop's right edge and 2 dp below it. At
            // width 1080, popup 600 and 16 dp = 48 px, x is 432.
            mCameraSettingPopupWindow.showAtLocation(mRlTop, Gravity.TOP | Gravity.LEFT,
                    mRlTop.getWidth() - (mCameraSettingPopupWindow.getPopupWidth() + DimenUtils.dp2px(16.0f)),
                    mRlTop.getHeight() + DimenUtils.dp2px(2.0f));
        }
        // update() runs after either branch.
        mCameraSettingPopupWindow.update();
    }

    @Override
    public void showOrHideGridLine(boolean isGridLine) {
        if (mCameraGridLineView != null) {
            if (isGridLine) {
                mCameraGridLineView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the grid but keeps its layout space.
                mCameraGridLineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void startOpenCameraAnimation() {
        if (mOpenCameraView instanceof ShrinkRectView) {
            final ShrinkRectView shrinkView = (ShrinkRectView) mOpenCameraView;
            mOpenCameraView = null;
            // Radius is half the shutter button's height. The padding centers a band of that
            // height in the bottom bar: button 200 and bar 400 give radius 100 and padding 100.
            final int photoBtnHeight = mIvTakePicture.getMeasuredHeight();
            shrinkView.setRadius(photoBtnHeight / 2);
            shrinkView.setPaddingBottom((mRlBottom.getLayoutParams().height - photoBtnHeight) / 2);
            // The end listener removes the overlay, runs setup and clears the animation flag.
            shrinkView.setOnAnimListener(() -> {
                mParentView.removeView(shrinkView);
                doAfterCameraAnimationEnd();
                mIsInCameraAnim = false;
            });
            shrinkView.startShrink();
        } else {
            // Any other overlay type, or a null overlay, does nothing.
            if (mOpenCameraView instanceof FadeOutView) {
                final FadeOutView fadeOutView = (FadeOutView) mOpenCameraView;
                mOpenCameraView = null;
                fadeOutView.setOnAnimListener(() -> {
                    mParentView.removeView(fadeOutView);
                    doAfterCameraAnimationEnd();
                    mIsInCameraAnim = false;
                });
                fadeOutView.startFade();
            }
        }
    }

    @Override
    public void takePicture() {
        // Passes the popup's auto-save and save-original checkboxes with the presenter's current
        // filter id.
        mPVCameraBehavior.onTakePicture(mCameraSettingPopupWindow.isAutoSaveChecked(),
                mCameraSettingPopupWindow.isSaveOriginalChecked(),
                mPresenter.getFilterId());
    }

    @Override
    public void toNormal() {
        hideFilterFragment();
        hideMagicComponent();
        // Closes the picker and the magic component, then refreshes the ratio UI.
        mCameraBottomBehavior.changePhotoRatioUI();
    }

    /**
     * Runs 3000 ms after posting, so it checks isAdded in case the fragment was detached in the
     * meantime.
     */
    private class HideZoomerRunnable implements Runnable {

        @Override
        public void run() {
            if (MainCameraComponent.this.isAdded() && mZoomerView != null) {
                mZoomerView.setVisibility(View.GONE);
            }
        }
    }

}
