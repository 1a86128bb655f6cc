/*
 * Shows a just-captured photo as an in-camera preview, renders beauty effects and the chosen
 * filter onto a scaled display copy, and lets the user save it, share it or open it for editing.
 * initData takes the captured NativeBitmap and scales it into mShowOrgBitmap. A worker then runs
 * beautyRender through the CameraStateView behavior to get an unfiltered and an effect bitmap, and
 * the main thread cross-fades from the original to the effect. Filter changes come from the child
 * FilterFragment or from swiping the ViewPager, and re-filter a copy of mShowBitmapWithoutEffect.
 * Saving renders again at full size, writes a JPEG, tags Exif and adds it to the gallery, with
 * mSaveFilterInfo letting later save or share calls skip the render when the filter is unchanged.
 * onDestroy frees every bitmap and temporary file.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.ui.BaseFragment;
import com.makeup.library.common.ui.CustomViewPager;
import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.FileUtils;
import com.makeup.library.common.util.PathUtils;
import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.MediaScanUtils;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.common.util.ViewAnimUtils;
import com.meitu.core.imageloader.ImageInfo;
import com.meitu.core.imageloader.MteImageLoader;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.MTCamera;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.data.PictureEntity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraFilterView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraStateView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.OriginalBitmapView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.PhotoCaptureView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog;
import palma.perfect.makeovercamera.magic.photo.editor.common.FaceDataConverter;
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupSaveAndShareActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.HoloAnimationView;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.ShareAction;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ExifHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;
import palma.perfect.makeovercamera.magic.photo.editor.filtering.processor.FilterEffectProcessor;
import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.ConfirmEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterLevel;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterRange;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterToggle;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.BeautyEffects;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.camera.size.RenderBootstrap;

/**
 * Implements OriginalBitmapView so a host can hand over the captured bitmap through bindOriBitmap,
 * and OnClickListener to route the bottom-bar buttons and the pager pages into onClick.
 */
public class CheckPhotoComponent extends BaseFragment implements View.OnClickListener, OriginalBitmapView {

    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rl_btn_filter)
    LinearLayout rlBtnFilter;
    @BindView(R.id.iv_btn_filter)
    ImageView mFilterImageView;
    @BindView(R.id.iv_share)
    ImageView mShareImageView;
    @BindView(R.id.iv_cancel)
    ImageView mBackImageView;
    @BindView(R.id.iv_camera_ok)
    ImageView mOkayButton;
    @BindView(R.id.tv_camera_ok)
    TextView tvCameraOk;
    @BindView(R.id.iv_show)
    ImageView mIvShow;
    @BindView(R.id.root_rl_check)
    RelativeLayout mRootView;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout mRlBottomBar;
    @BindView(R.id.rl_share)
    LinearLayout rlShare;
    /**
     * Shows the filter name or level text for a moment; playFilterInfoDismissAnim fades it out and
     * sets it GONE.
     */
    private TextView mTvFilterInfo;
    /**
     * Becomes true after the first save or share; onBackPressed reads it only to decide whether to
     * log the discard event.
     */
    private boolean mIsSaved = false;
    /**
     * True once mSavedPicPath has been tagged and inserted into the gallery; every re-render
     * resets it to false first, and onDestroy deletes the rendered file while it is still false.
     */
    private boolean mHasInsertImage = false;
    /**
     * Set at the start of onDestroy and read by the save callback, which may still be running on a
     * worker, so that a file written after destruction is deleted.
     */
    private boolean mHasDestroy = false;
    private CustomViewPager mViewPager;

    /**
     * One inflated page view per filter, rebuilt by FilterPagerAdapter.updateFilters; index i
     * belongs to mFilterEntities at index i.
     */
    private ArrayList<View> mPagerViews = new ArrayList<>();
    /**
     * Flat list of every filter in the visible groups, in page order; the pager and
     * getSelectedPosition both index into it.
     */
    private ArrayList<FilterBean> mFilterEntities = new ArrayList<>();
    private FilterPagerAdapter mViewPagerAdapter;
    private static final String TAG = "CheckPhotoComponent";
    /**
     * 捕捉回来的Bitmap
     */
    private NativeBitmap oriBitmap;
    /**
     * 用于显示的原图
     */
    private NativeBitmap mShowOrgBitmap;
    /**
     * 用于显示的原图渲染了特效的Bitmap
     */
    private NativeBitmap mShowEffectBitmap;
    /**
     * 用于显示原图的渲染过人脸特效但是未应用滤镜的Bitmap
     */
    private NativeBitmap mShowBitmapWithoutEffect;

    public static final String EXTRA_PICTURE_ENTITY = "EXTRA_PICTURE_ENTITY";
    /**
     * 图片缓存路径
     */
    private String mImageCachePath;
    /**
     * Alpha last applied to the preview; onTrackingStopped compares it with the cached bean to
     * detect a level change and re-render only then.
     */
    private int mCurrentAlpha;
    private HoloAnimationView mHoloAnimationView;
    /**
     * 显示时候，图片的宽高最大值
     */
    private int mMaxPictureSize;
    /**
     * Current filter, read by the save, share, back-press and event paths; initFilter falls back
     * to filter id 0 when the entity's id is not found.
     */
    private FilterBean mSelectedFilterBean;
    @BindView(R.id.fl_filters_container)
    FrameLayout filtersContainer;
    /**
     * Path of the most recent rendered JPEG; saveEffectImage creates a new path on every render.
     */
    private String mSavedPicPath;
    private PictureEntity mPictureEntity;
    /**
     * Once a file exists at this path, savePhoto no longer saves the unfiltered original.
     */
    private String mSavedOrgPicPath;
    private FilterFragment mCameraFilterFragment;
    private Animation mFilterInfoDismissAnim;
    /**
     * True only while the main-thread half of doSwitchFilter sets the image; the worker half then
     * skips recycling the effect bitmap.
     */
    private boolean mIsProcesing = false;
    /**
     * Full-quality JPEG of oriBitmap written by initFilterData and passed to FilterFragment as its
     * image; onDestroy deletes it.
     */
    private String mOrgImageTempPath;
    private ArrayList<FilterGroupBean> mFilterTypeList;
    /**
     * Set after savePhoto completes; from then on the OK button opens the editor instead of
     * saving.
     */
    private boolean isCanRetouch;
    /**
     * Filter id and alpha used by the last saveEffectImage; null until the first save, so
     * isNeedSave returns true until then.
     */
    private SaveFilterInfo mSaveFilterInfo;

    /* -----------------------------------------Life Cycle -----------------------------------------*/

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_check_photo;
    }


    @Override
    protected void initMembers() {
        super.initMembers();
        // Logged once per fragment instance, as initMembers runs during setup.
        EventTracker.logEvent("camera_preview_enter");
    }

    /**
     * Remembers whether the filter "more" popup was open when the panel was hidden, so
     * initFilterFragment can reopen it on the next show.
     */
    private boolean isShowFilterMore = false;

    @Override
    protected void initWidgets() {

    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        // If no PhotoCaptureView behavior is found, oriBitmap keeps whatever bindOriBitmap set.
        PhotoCaptureView behavior = findBehavior(PhotoCaptureView.class);
        if (behavior != null) {
            oriBitmap = behavior.getResultBitmap();
        }
        // Registered here and unregistered in onDestroy; it delivers ConfirmEvent and FilterToggle
        // on the main thread.
        EventBus.getDefault().register(this);
        mMaxPictureSize = ImageConfig.getPictureSize(mActivity);
        mImageCachePath = PathUtils.getImageCachePath(mActivity);
        // Without the entity there are no margins, ratio or filter id to work from, so setup stops
        // and the fragment hides.
        mPictureEntity = (PictureEntity) arguments.getSerializable(EXTRA_PICTURE_ENTITY);
        if (mPictureEntity == null) {
            // processFailFinish only posts the hide to the main thread.
            processFailFinish();
            return;
        }
        // The dialog stays up until the main-thread step of initDataAndShowEffectBitmap dismisses
        // it, whether or not rendering worked.
        mProcessDialog = new CommonProgressDialog.ProgressDialogBuilder(mActivity).build();
        mProcessDialog.show();
        // initViews runs first because it loads mSelectedFilterBean, mHoloAnimationView and
        // mFilterEntities, which the steps below read.
        initViews();
        if (savedInstanceState == null) {
            // A fresh capture clears the old cache file so that saveCacheImage writes one for this
            // photo.
            FileUtils.deleteFile(mImageCachePath);
            initAndShowOrgBitmap();
        } else {
            // After recreation, oriBitmap is reloaded from the cache file that saveCacheImage
            // wrote for the earlier instance.
            restoreInstanceState(savedInstanceState);
        }
        // All three calls hand their work to other threads, so this catch only covers what they
        // throw before that hand-off.
        try {
            initDataAndShowEffectBitmap();
            initFilterData();
            saveCacheImage();
        } catch (Exception e) {
            processFailFinish();
        }

        PreferenceHelper.setCheckPhotoShown(mActivity, true);
    }

    private void initFilterData() {
        // The JPEG must exist before showFilterFragment runs, because initFilterFragment passes
        // mOrgImageTempPath to the new FilterFragment.
        AppExecutors.getDefaultExecutor().execute(() -> {
            mOrgImageTempPath = PathUtils.getTempImagePath(mActivity);
            MteImageLoader.saveImageToDisk(oriBitmap, mOrgImageTempPath, 100, ImageInfo.ImageFormat.JPEG);
            ThreadHelper.runOnMainThread(() -> showFilterFragment());
        });
    }

    /**
     * To init filter.
     */
    private void initFilter() {
        // If neither the entity's filter id nor id 0 is found, mSelectedFilterBean stays null and
        // mCurrentAlpha is left unchanged.
        mFilterTypeList = FilterGroupCache.getVisibleGroups();
        mSelectedFilterBean = FilterGroupCache.findFilterById(mPictureEntity.getFilterId());
        if (mSelectedFilterBean == null) {
            mSelectedFilterBean = FilterGroupCache.findFilterById(0);
        }
        if (mSelectedFilterBean != null) {
            mCurrentAlpha = mSelectedFilterBean.getAlpha();
        }
        mFilterEntities = FilterGroupCache.extractFilters(mFilterTypeList);
    }

    private void saveCacheImage() {
        AppExecutors.getDefaultExecutor().execute(() -> {
            // Skipped when the file already exists, so the cache is written only once per capture.
            if (!FileUtils.isFileExists(mImageCachePath)) {
                NativeBitmap orbitmap = this.oriBitmap;
                // fixWidth is the smaller of mMaxPictureSize and the photo's longer side. For a
                // 4000x3000 photo with a max of 2048, fixWidth is 2048; a 1:1 ratio gives
                // 2048x2048, otherwise the landscape branch gives 2048 by (int)(2048*0.75)=1536.
                int fixWidth = mMaxPictureSize <= Math.max(orbitmap.getWidth(), orbitmap.getHeight()) ? mMaxPictureSize : Math.max(orbitmap.getWidth(), orbitmap.getHeight());
                NativeBitmap bmp = null;
                if (mPictureEntity.getCurrentRatio() == PictureEntity.PICTURE_RATIO_1_1) {
                    bmp = NativeBitmap.createBitmap(fixWidth, fixWidth);
                } else {
                    if (orbitmap.getHeight() > orbitmap.getWidth()) {
                        bmp = NativeBitmap.createBitmap((int) (fixWidth * ((float) orbitmap.getWidth() / orbitmap.getHeight())), fixWidth);
                    } else {
                        bmp = NativeBitmap.createBitmap(fixWidth, (int) (fixWidth * ((float) orbitmap.getHeight() / orbitmap.getWidth())));
                    }
                }
                NativeBitmap.drawBitmap(orbitmap, bmp);
                MteImageLoader.saveImageToDisk(bmp, mImageCachePath, 100);
                // Only the scaled temporary bitmap is recycled here; oriBitmap is kept for the
                // later saves.
                bmp.recycle();
            }
        });
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            processFailFinish();
            return;
        }
        // The cached file is loaded with getMaxShowSize() as the size argument, and the result
        // becomes the new oriBitmap.
        if (FileUtils.isFileExists(mImageCachePath)) {
            oriBitmap = MteImageLoader.loadImageFromFileToNativeBitmap(mImageCachePath, getMaxShowSize());
            initAndShowOrgBitmap();
        } else {
            processFailFinish();
        }
    }

    private void initDataAndShowEffectBitmap() {
        AppExecutors.getDefaultExecutor().execute(() -> {
            // initData runs the beauty render on this worker thread; the main-thread step is
            // queued only after it returns.
            initData();
            ThreadHelper.runOnMainThread(() -> {
                if (mProcessDialog != null && mProcessDialog.isShowing()) {
                    mProcessDialog.dismiss();
                }
                // The dialog dismiss and onRenderReady run even when rendering failed, so the
                // screen is never left blocked.
                RenderBootstrap.onRenderReady();
                // Both bitmaps are null when initData failed, and in that case processFailFinish
                // has already queued hiding the fragment.
                if (mShowOrgBitmap == null || mShowEffectBitmap == null) {
                    return;
                }
                // The holo sweep and the drawable fade both last 1200 ms. onClick and
                // onBackPressed ignore input while the sweep runs.
                mHoloAnimationView.startHoloAnimation(1200, 100, 1.0f);
                try {
                    Drawable from = new BitmapDrawable(getResources(), mShowOrgBitmap.getImage());
                    Drawable to = new BitmapDrawable(getResources(), mShowEffectBitmap.getImage());
                    // TransitionDrawable fades from layer 0 (plain photo) to layer 1 (effect
                    // photo) when startTransition is called.
                    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{from, to});
                    mIvShow.setImageDrawable(transitionDrawable);
                    transitionDrawable.startTransition(1200);
                } catch (OutOfMemoryError error) {
                    ToastUtils.showToast(mActivity, R.string.out_of_memory);
                    hideSelf();
                }
            });
        });
    }

    private void initAndShowOrgBitmap() {
        // Scales so the longer side equals getMaxShowSize(). For example, a max of 1080 and a
        // 3000x4000 portrait photo give (int)(1080*0.75)=810 by 1080.
        int showOrgBmpMaxSize = getMaxShowSize();
        if (oriBitmap.getHeight() > oriBitmap.getWidth()) {
            mShowOrgBitmap = NativeBitmap.createBitmap((int) (showOrgBmpMaxSize * ((float) oriBitmap.getWidth() / oriBitmap.getHeight())), showOrgBmpMaxSize);
        } else {
            mShowOrgBitmap = NativeBitmap.createBitmap(showOrgBmpMaxSize, (int) (showOrgBmpMaxSize * ((float) oriBitmap.getHeight() / oriBitmap.getWidth())));
        }
        NativeBitmap.drawBitmap(oriBitmap, mShowOrgBitmap);
        // The top and bottom margins come from the capture entity.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvShow.getLayoutParams();
        params.setMargins(0, mPictureEntity.getTopMargin(), 0, mPictureEntity.getBottomMargin());
        // For ratio d_2.e the scale type is chosen after layout, when mIvShow has a size.
        // FIT_CENTER is used when the bitmap is relatively taller than the view, otherwise
        // FIT_START. With an 810x1080 bitmap in a 1080x1500 view, 0.75 < 0.72 is false, so
        // FIT_START is used.
        if(mPictureEntity.getCurrentRatio() == MTCamera.d_2.e){
            mIvShow.post(()->{
                // The posted runnable can run after the view is torn down, and then it must not
                // touch the bitmap or the view.
                if(isDestroyView){
                    return;
                }
                if ((mIvShow.getHeight() > 0 && mIvShow.getWidth() > 0)&& (((float) mShowOrgBitmap.getWidth() / (float) mIvShow.getWidth()) < ((float) mShowOrgBitmap.getHeight() / (float) mIvShow.getHeight()))) {
                    mIvShow.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    mIvShow.setScaleType(ImageView.ScaleType.FIT_START);
                }
            });
        }else{
            mIvShow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        mIvShow.setLayoutParams(params);
        // A null display bitmap fails the whole preview through processFailFinish.
        if (mShowOrgBitmap == null) {
            processFailFinish();
            return;
        }
        try {
            mIvShow.setImageBitmap(mShowOrgBitmap.getImage());
        } catch (OutOfMemoryError error) {
            ToastUtils.showToast(mActivity, R.string.out_of_memory);
            hideSelf();
        }
    }

    /**
     * 图片显示的最大尺寸
     */
    private int getMaxShowSize() {
        // Result is min(max(screen width, screen height minus top margin, bottom bar height and
        // bottom margin), mMaxPictureSize). A 1080x2340 screen with margins of 200 and 0, a 300
        // bar and a max of 2048 gives max(1080, 1840)=1840.
        return Math.min(Math.max(com.meitu.library.util.device.DimenUtils.getScreenWidth(), com.meitu.library.util.device.DimenUtils.getScreenHeight() - mPictureEntity.getTopMargin() - mPictureEntity.getBottomBarHeight() - mPictureEntity.getBottomMargin()), mMaxPictureSize);
    }

    /**
     * Height of the on-screen navigation bar, or 0 when the device has hardware menu or back keys.
     */
    @SuppressLint("NewApi")
    private int getNavigationBarHeight(Context context) {
        boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
        if (!hasPermanentMenuKey && !hasBackKey) {
            Resources resources = getResources();
            return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
        return 0;
    }

    private void initViews() {
        // The click targets are the wrapper layouts, not the inner icons; all of them go to
        // onClick.
        findViewById(R.id.rl_cancel).setOnClickListener(this);
        findViewById(R.id.rl_camera_ok).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_btn_filter).setOnClickListener(this);
        DebugLog.debug("margin", mPictureEntity.getTopMargin() + " " + mPictureEntity.getBottomMargin());
        mTvFilterInfo = (TextView) findViewById(R.id.tv_filter_info);
        // Applies the dark icons and common background and, for ratio d_2.a with orientation 0,
        // makes mIvShow fill its parent.
        changeUIColor(mPictureEntity.getCurrentRatio());
        mHoloAnimationView = (HoloAnimationView) findViewById(R.id.holo_animation_view);
        mHoloAnimationView.setShaders(R.drawable.shader_1, R.drawable.shader_2);
        mHoloAnimationView.setHoloAnimationListener(new HoloAnimationView.HoloAnimationListener() {
            @Override
            public void onAnimationStart(int value) {
                mHoloAnimationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd() {
                mHoloAnimationView.setVisibility(View.GONE);
            }
        });
        // initFilter must come before the adapter, because the page count and the starting index
        // come from mFilterEntities and mSelectedFilterBean.
        initFilter();
        mViewPager = (CustomViewPager) findViewById(R.id.view_pager);
        mViewPagerAdapter = new FilterPagerAdapter();
        mViewPagerAdapter.updateFilters(mFilterEntities);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        // The page listener is already set, so a page change reaches PageChangeListener. With no
        // filter fragment yet, that goes to applyChangeEffect, which returns at once because the
        // id is the same.
        setViewPagerIndex();
    }

    private void setViewPagerIndex() {
        if (mSelectedFilterBean == null) {
            return;
        }
        // Matches by filter id without breaking, so if several entries share an id the last one
        // wins.
        for (int i = 0; i < mFilterEntities.size(); i++) {
            if (mFilterEntities.get(i).getFilterId() == mSelectedFilterBean.getFilterId()) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls stopManual on the camera behavior while the preview is up; hideSelf(true) pairs it
        // with resumeManual.
        CameraStateView behavior = findBehavior(CameraStateView.class);
        if (behavior == null) {
            return;
        }
        behavior.stopManual();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed to the share helper and to the child filter fragment, whose purchase
        // flow may start activities.
        ShareAction.onActivityResult(requestCode, resultCode, data);

        if (mCameraFilterFragment != null) {
            mCameraFilterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the capture entity under the same key that initData reads from the arguments.
        outState.putSerializable(EXTRA_PICTURE_ENTITY, mPictureEntity);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ToastUtils.cancelToast();
    }

    @Override
    public void onDestroy() {
        // Set before anything is freed, so a save callback still running on a worker sees it and
        // deletes its output.
        mHasDestroy = true;
        EventBus.getDefault().unregister(this);
        if (mShowOrgBitmap != null) {
            mShowOrgBitmap.recycle();
            mShowOrgBitmap = null;
        }
        if (mShowEffectBitmap != null) {
            mShowEffectBitmap.recycle();
            mShowEffectBitmap = null;
        }
        if (mShowBitmapWithoutEffect != null) {
            mShowBitmapWithoutEffect.recycle();
            mShowBitmapWithoutEffect = null;
        }
        if (oriBitmap != null) {
            oriBitmap.recycle();
            oriBitmap = null;
        }
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
        // A rendered file that never reached the gallery is removed, so unsaved renders do not
        // stay on disk.
        if (!mHasInsertImage) {
            FileUtils.deleteFile(mSavedPicPath);
        }
        if (FileUtils.isFileExists(mOrgImageTempPath)) {
            FileUtils.deleteFile(mOrgImageTempPath);
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Back is swallowed during the intro sweep and reported as handled.
        if (mHoloAnimationView.isAnimating()) {
            return true;
        }

        // Posts FilterLevel with the current id so other subscribers can sync the selected filter
        // before the preview closes.
        onFilterChange();
        if (!mIsSaved) {
            EventTracker.logEvent("camera_preview_discard");
        }
        // While visible, back only hides this fragment; once hidden, the base class handles it.
        if (!isHidden()) {
            hideSelf();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps, and taps during the holo sweep, are dropped.
        if (ClickGuard.isFastClick() || mHoloAnimationView.isAnimating()) return;
        switch (v.getId()) {
            case R.id.rl_cancel:
                hideSelf();
                onFilterChange();
                break;
            case R.id.rl_camera_ok:
                // After a save, OK opens the editor with the saved file, then hides after 300 ms
                // through hideSelf(false), which skips resumeManual.
                if (isCanRetouch) {
                    PurchaseNavigator.startEdit(mActivity, mSavedPicPath, true);
                    EventTracker.logEvent("camera_preview_enter_edit");
                    ThreadHelper.runOnMainThreadDelayed(() -> hideSelf(false), 300L);
                    return;
                } else if (isFilterSaveIntercepted()) {
                    return;
                }
                savePhoto();
                break;
            case R.id.rl_share:
                toSaveAndShare();
                break;
            case R.id.rl_btn_filter:
                // Toggles the filter panel. For ratio d_2.a, changeUIColor gets d_2.f when opening
                // and d_2.a when closing, and only the d_2.a case resets mIvShow's layout params.
                if (mCameraFilterFragment != null && mCameraFilterFragment.isVisible() && filtersContainer.getVisibility() == View.VISIBLE) {
                    if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.a) {
                        changeUIColor(MTCamera.d_2.a);
                    }
                    hideFilterFragment();
                } else {
                    if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.a) {
                        changeUIColor(MTCamera.d_2.f);
                    }
                    showFilterFragment();
                    ViewAnimUtils.setVisibleWithAnim(true, new View[]{filtersContainer});
                }
                break;
            default:
                break;
        }
    }

    private boolean isFilterSaveIntercepted() {
        // The FilterFragment decides whether this filter may be saved.
        if (mCameraFilterFragment != null && mCameraFilterFragment.isSaveIntercepted(mSelectedFilterBean)) {
            mCameraFilterFragment.showPurchaseDialog(false);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfirmEvent event) {
        // When not purchased, the free-use count for the group's product becomes the current count
        // minus one if the event says free use, or 0 otherwise. FilterRange is then posted with
        // the pack id and the new count minus one.
        if (!event.isPurchased()) {
            FilterGroupBean activeSubGroup = mSelectedFilterBean.getGroup();
            PurchaseFreeUtilsKt.setFreeUseCount(activeSubGroup.productId, event.isUseFree() ? PurchaseFreeUtilsKt.getFreeUseCount() - 1 : 0);
            EventBus.getDefault().post(new FilterRange(activeSubGroup.packId, PurchaseFreeUtilsKt.getFreeUseCount() - 1));
        }
        // The save runs whether or not the filter was purchased.
        savePhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterToggle filterToggle) {
        // The id is read before the list is rebuilt so that the same filter can be found in the
        // new list; if it is gone, the pager goes to page 0.
        int filterId = mSelectedFilterBean.getFilterId();
        mFilterTypeList = FilterGroupCache.getVisibleGroups();
        mFilterEntities = FilterGroupCache.extractFilters(mFilterTypeList);
        mViewPagerAdapter.updateFilters(mFilterEntities);
        mViewPager.setCurrentItem(getSelectedPosition(filterId));
    }

    /**
     * Show the filter fragment
     */
    private void showFilterFragment() {
        // Reached both from initFilterData's main-thread callback and from the filter button.
        if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.a && mPictureEntity.getScreenOrientation() == 0) {
            showFullBg(true);
        }
        initFilterFragment();
    }

    private void showFullBg(boolean isShow) {
        if (!isShow) {
            mBackImageView.setImageResource(R.drawable.ic_back_light);
            mFilterImageView.setImageResource(R.drawable.ic_filters_light);
            tvCancel.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvFilter.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvShare.setTextColor(getResources().getColor(R.color.color_ffffff));
            mShareImageView.setImageResource(R.drawable.ic_share_light);
            mRlBottomBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mRootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        }
    }

    /**
     * Initialize filter.
     */
    private void initFilterFragment() {

        // initFilterData's callback can arrive after the fragment is detached, when the child
        // fragment manager cannot be used.
        if (!isAdded()) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Looking up by tag reuses a fragment the manager already holds, for example after
        // recreation, instead of adding a second one.
        mCameraFilterFragment = (FilterFragment) getChildFragmentManager().findFragmentByTag(FilterFragment.class.getName());

        if (mCameraFilterFragment == null) {
            FilterFragment.FilterFragmentBuilder filterFragmentBuilder = new FilterFragment.FilterFragmentBuilder(mSelectedFilterBean.getFilterId(), mFilterTypeList);
            filterFragmentBuilder.setImagePath(mOrgImageTempPath);
            filterFragmentBuilder.setFromTag(3);
            mCameraFilterFragment = filterFragmentBuilder.build();
        }


        // The listener is set again on every show and replaces any earlier one, so callbacks
        // always reach this instance.
        mCameraFilterFragment.setBeautyEffectChangeListener(new FilterFragment.BeautyFilterChangeListener() {
            @Override
            public void onFilterSelected(FilterBean filterEntity) {
                applyChangeEffect(filterEntity);
                setViewPagerIndex();
            }

            @Override
            public void onLevelChanged(int currentValue) {
                mTvFilterInfo.setVisibility(View.VISIBLE);
                mTvFilterInfo.setText(FilterFragment.getAlphaTextValue(currentValue));
            }

            @Override
            public void onTrackingStopped() {
                playFilterInfoDismissAnim();
                if (mSelectedFilterBean != null) {
                    // The bean is re-read from FilterGroupCache by id to pick up its current
                    // alpha, and the photo is re-rendered only when that alpha differs from
                    // mCurrentAlpha.
                    mSelectedFilterBean = FilterGroupCache.findFilterById(mSelectedFilterBean.getFilterId());
                    if (mCurrentAlpha != mSelectedFilterBean.getAlpha()) {
                        mCurrentAlpha = mSelectedFilterBean.getAlpha();
                        doSwitchFilter();
                    }
                }
            }
        });

        // A fragment already added is only shown again and may reopen its popup; the first time,
        // it replaces the container's content under its class-name tag.
        if (mCameraFilterFragment.isAdded()) {
            transaction.show(mCameraFilterFragment).commit();
            mCameraFilterFragment.setShowMorePop(true);
            if (isShowFilterMore) {
                mCameraFilterFragment.showFilterMorePopWindow();
            }
        } else {
            transaction.replace(R.id.fl_filters_container, mCameraFilterFragment, FilterFragment.class.getName()).commit();
        }

    }

    private void onFilterChange() {
        // Throws if mSelectedFilterBean is null, so callers depend on initFilter having found a
        // filter.
        int selectId = mSelectedFilterBean.getFilterId();
        EventBus.getDefault().post(new FilterLevel(selectId));
    }

    private void playFilterInfoDismissAnim() {
        // The animation is loaded once and reused; its listener is set again before each start.
        if (mFilterInfoDismissAnim == null) {
            mFilterInfoDismissAnim = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_filter_name_out);
        }
        mFilterInfoDismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTvFilterInfo.clearAnimation();
                mTvFilterInfo.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTvFilterInfo.startAnimation(mFilterInfoDismissAnim);
    }

    private void insertImage() {
        // The guard stops repeated insertion of the same file; savePhoto and toSaveAndShare reset
        // the flag before each new render.
        if (!mHasInsertImage) {
            //存Exif角度信息
            ExifHelper.setOrientation(mSavedPicPath, 0);
            //存Exif是否经过美妆标记
            ExifHelper.setSoftwareTag(mSavedPicPath);
            MediaScanUtils.insertToGallery(mSavedPicPath, mActivity);
            MediaScanUtils.scanFile(mSavedPicPath, mActivity);
            mHasInsertImage = true;
        }
    }

    private void savePhoto() {
        mProcessDialog = new CommonProgressDialog.ProgressDialogBuilder(mActivity).build();
        mProcessDialog.show();
        ThreadHelper.runInBackground(() -> {

            // Runs on a background thread; the original is saved before the effect image so both
            // can reach the gallery in one pass.
            boolean isSaveOriPic = ImageConfig.isSaveOriPhoto(mActivity) && !FileUtils.isFileExists(mSavedOrgPicPath) && !(BeautyEffects.isBeautyOff(mActivity) && BeautyConfig.getMakeupAlpha(mActivity) == 0);
            //如果用户开启了保存原图功能， 并且此时没有保存过原图， 并且美妆没有关闭或者美妆强度不为0， 去执行保存原图操作
            if (isSaveOriPic) {
                saveCameraOrgImage();
            }
            // With an unchanged filter and alpha, the file already rendered is only inserted if
            // that has not happened yet; otherwise the effect image is rendered again to a new
            // path and inserted.
            if (isNeedSave()) {
                mHasInsertImage = false;
                saveEffectImage();
                insertImage();
            } else if (!mHasInsertImage) {
                insertImage();
            }
            mProcessDialog.dismiss();
            ThreadHelper.runOnMainThread(() -> {
                // A null bound view means the view is gone, so the UI update is skipped.
                if (filtersContainer == null) {
                    return;
                }
                changeUIColor(mPictureEntity.getCurrentRatio());
                hideFilterFragment();
                ToastUtils.showToastCentered(mActivity, R.string.save_success);
                mIsSaved = true;
                EventTracker.logEvent("camera_preview_save");
                // After saving, the screen switches to retouch mode: the filter button hides,
                // share appears, and pager swiping is turned off so the filter can no longer
                // change.
                mOkayButton.setImageResource(R.drawable.ic_retouch_in_cam);
                tvCameraOk.setText(R.string.retouch);
                ViewAnimUtils.setVisibleWithAnim(false, new View[]{rlBtnFilter});
                ViewAnimUtils.setVisibleWithAnim(true, new View[]{rlShare});
                isCanRetouch = true;
                mViewPager.setNoScroll(true);
            });
        });

    }


    /**
     * Save the camera original picture
     */
    private void saveCameraOrgImage() {
        try {
            if (oriBitmap == null) {
                return;
            }
            // The target path for the unfiltered original comes from the capture entity.
            mSavedOrgPicPath = mPictureEntity.getOriSavePath();

            // Exif tags and gallery entries are written only when the file write succeeded.
            // Exceptions are printed, so a failed original does not stop the effect save that
            // follows.
            if (MteImageLoader.saveImageToDisk(oriBitmap, mSavedOrgPicPath, 100)) {
                //存Exif角度信息
                ExifHelper.setOrientation(mSavedOrgPicPath, 0);
                //存Exif是否经过美妆标记
                ExifHelper.setSoftwareTag(mSavedOrgPicPath);
                MediaScanUtils.insertToGallery(mSavedOrgPicPath, mActivity);
                MediaScanUtils.scanFile(mSavedOrgPicPath, mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CommonProgressDialog mProcessDialog;

    private boolean isNeedSave() {
        // Example: a last save with id 5 and alpha 70, and a current selection of id 5 with alpha
        // 80, returns true, so a new render is made.
        return mSaveFilterInfo == null || mSaveFilterInfo.getFilterId() != mSelectedFilterBean.getFilterId() || mSaveFilterInfo.getAlpha() != mSelectedFilterBean.getAlpha();
    }


    /**
     * Apply the effect.
     *
     * @param filterEntity the filter to apply
     */
    private void applyChangeEffect(FilterBean filterEntity) {
        if (filterEntity == null) {
            return;
        }
        // The same id returns early even if the alpha differs; level changes re-render through
        // onTrackingStopped instead.
        if (mSelectedFilterBean.getFilterId() == filterEntity.getFilterId()) {
            // same effect.
            return;
        }
        mSelectedFilterBean = filterEntity;
        mCurrentAlpha = mSelectedFilterBean.getAlpha();
        // The new filter's name is shown, then fades out.
        mTvFilterInfo.setVisibility(View.VISIBLE);
        mTvFilterInfo.setText(mSelectedFilterBean.getName());
        playFilterInfoDismissAnim();
        doSwitchFilter();
    }


    private void toSaveAndShare() {
        // Uses the same check as savePhoto: the photo is re-rendered on a worker before the share
        // screen opens, otherwise the last saved file is used.
        if (isNeedSave()) {
            mProcessDialog.show();
            mHasInsertImage = false;
            AppExecutors.runOnWorker(() -> {
                saveEffectImage();
                insertImage();
                ThreadHelper.runOnMainThread(() -> {
                    hideFilterFragment();
                    mOkayButton.setImageResource(R.drawable.ic_retouch_in_cam);
                    tvCameraOk.setText(R.string.retouch);
                    mIsSaved = true;
                    EventTracker.logEvent("camera_preview_save");
                    Intent intent = new Intent(mActivity, MakeupSaveAndShareActivity.class);
                    intent.putExtra("EXTRA_IMAGE_PATH", mSavedPicPath);
                    intent.putExtra("EXTRA_PHOTO_SIGNATURE", mPictureEntity.getPhotoSignature());
                    intent.putExtra("ORIGINAL_IMAGE_PATH", mImageCachePath);
                    // FLAG_ACTIVITY_SINGLE_TOP reuses the share activity if it is already on top,
                    // instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mProcessDialog.dismiss();
                    startActivity(intent);
                    EventTracker.logEvent("camera_preview_share");
                });
            });
        } else {
            Intent intent = new Intent(mActivity, MakeupSaveAndShareActivity.class);
            intent.putExtra("EXTRA_IMAGE_PATH", mSavedPicPath);
            intent.putExtra("EXTRA_PHOTO_SIGNATURE", mPictureEntity.getPhotoSignature());
            intent.putExtra("ORIGINAL_IMAGE_PATH", mImageCachePath);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            EventTracker.logEvent("camera_preview_share");
        }
    }

    private void doSwitchFilter() {
        // Every path through the worker below ends by dismissing this dialog on the main thread.
        if (mProcessDialog != null) {
            mProcessDialog.show();
        }
        ThreadHelper.runInBackground(() -> {
            if (mShowBitmapWithoutEffect != null) {
                // The filter is applied to a copy, so mShowBitmapWithoutEffect stays unfiltered
                // for the next switch.
                NativeBitmap showEffectBitmap = mShowBitmapWithoutEffect.copy();

                //滤镜
                if (mSelectedFilterBean != null && mSelectedFilterBean.getFilterId() > 0 && mSelectedFilterBean.getAlpha() > 0) {
                    FilterEffectProcessor.applyFilter(showEffectBitmap, null, mSelectedFilterBean);
                }

                // The old effect bitmap is recycled unless the main thread is setting it on the
                // view at that moment.
                if (mShowEffectBitmap != showEffectBitmap) {
                    if (!mIsProcesing && mShowEffectBitmap != null) {
                        mShowEffectBitmap.recycle();
                    }
                    mShowEffectBitmap = showEffectBitmap;
                }
            }
            ThreadHelper.runOnMainThread(() -> {
                mIsProcesing = true;
                if (mShowEffectBitmap != null) {
                    try {
                        mIvShow.setImageBitmap(mShowEffectBitmap.getImage());
                    } catch (OutOfMemoryError error) {
                        ToastUtils.showToast(mActivity, R.string.out_of_memory);
                        hideSelf();
                    }
                    // The chosen filter id is stored through BeautyConfig only when an effect
                    // bitmap was shown.
                    BeautyConfig.setFilterId(mActivity, mSelectedFilterBean.getFilterId());
                }
                mProcessDialog.dismiss();
                mIsProcesing = false;
            });
        });
    }

    private void changeUIColor(MTCamera.c_2 ratio) {
        // For ratio d_2.a with orientation 0, mIvShow fills its parent, which drops the margins
        // set in initAndShowOrgBitmap.
        if(ratio== MTCamera.d_2.a&&mPictureEntity.getScreenOrientation()==0){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mIvShow.setLayoutParams(params);
        }
        // Whatever the ratio, the rest always applies the dark icons, common text color and camera
        // background.
        mBackImageView.setImageResource(R.drawable.ic_back_dark);
        mFilterImageView.setImageResource(R.drawable.ic_camera_filter);
        tvCancel.setTextColor(getResources().getColor(R.color.color_common_text));
        tvFilter.setTextColor(getResources().getColor(R.color.color_common_text));
        tvShare.setTextColor(getResources().getColor(R.color.color_common_text));
        mShareImageView.setImageResource(R.drawable.ic_share_dark);
        mRlBottomBar.setBackgroundColor(getResources().getColor(R.color.camera_common_bg));
        mRootView.setBackgroundColor(getResources().getColor(R.color.camera_common_bg));
    }

    /**
     * To hide the filter fragment.
     */
    private void hideFilterFragment() {
        // For ratio d_2.a with orientation 0, the light icons and transparent backgrounds come
        // back before the panel slides away.
        if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.a && mPictureEntity.getScreenOrientation() == 0) {
            showFullBg(false);
        }
        // The fragment is hidden only when the slide-down animation ends, so the panel stays
        // visible while it moves.
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.down_300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mCameraFilterFragment != null && !mCameraFilterFragment.isHidden()) {
                    getChildFragmentManager().beginTransaction().hide(mCameraFilterFragment).commit();
                    // 下次进入时继续展示FilterMore弹框
                    isShowFilterMore = mCameraFilterFragment.removeFilterMorePopWindow();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        filtersContainer.startAnimation(animation);
    }

    /**
     * 保存特效滤镜相关参数信息
     */
    private void saveEffectImage() {
        // The filter id and alpha are recorded before rendering, so isNeedSave compares against
        // this render.
        if (mSaveFilterInfo == null) {
            mSaveFilterInfo = new SaveFilterInfo();
        }
        mSaveFilterInfo.setAlpha(mSelectedFilterBean.getAlpha());
        mSaveFilterInfo.setFilterId(mSelectedFilterBean.getFilterId());
        NativeBitmap copyOrg = null;
        // The source is chosen in this order: the cache file at full size (-1), then a copy of
        // oriBitmap when top and bottom are both 0, then oriBitmap scaled so its longer side equals
        // mMaxPictureSize.
        if (FileUtils.isFileExists(mImageCachePath)) {
            copyOrg = MteImageLoader.loadImageFromFileToNativeBitmap(mImageCachePath, -1);
        } else {
            if (mPictureEntity.getTop() == 0 && mPictureEntity.getBottom() == 0) {
                copyOrg = oriBitmap.copy();
            } else {
                // Example: a 4000x3000 photo with a max of 2048 gives a 2048x1536 bitmap that
                // oriBitmap is drawn into.
                if (oriBitmap.getHeight() > oriBitmap.getWidth()) {
                    copyOrg = NativeBitmap.createBitmap((int) (mMaxPictureSize * ((float) oriBitmap.getWidth() / oriBitmap.getHeight())), mMaxPictureSize);
                } else {
                    copyOrg = NativeBitmap.createBitmap(mMaxPictureSize, (int) (mMaxPictureSize * ((float) oriBitmap.getHeight() / oriBitmap.getWidth())));
                }
                NativeBitmap.drawBitmap(oriBitmap, copyOrg);
            }
        }
        // A failed cache load ends the preview instead of saving nothing.
        if (copyOrg == null) {
            processFailFinish();
            return;
        }
        NativeBitmap finalCopyOrg = copyOrg;
        CameraStateView behavior =
                findBehavior(CameraStateView.class);
        if (behavior == null) {
            processFailFinish();
            return;
        }
        // The beauty render runs on the full-size source. The unfiltered output is freed at once,
        // and the filter is applied with converted face data before the JPEG is written to a new
        // path.
        behavior.beautyRender(copyOrg, (faceData, originBitmap, effectBitmap) -> {
            if (originBitmap != null) {
                originBitmap.recycle();
            }
            if (effectBitmap == null) {
                return;
            }
            if (mSelectedFilterBean != null && mSelectedFilterBean.getFilterId() > 0 && mSelectedFilterBean.getAlpha() > 0) {
                FilterEffectProcessor.applyFilter(effectBitmap, FaceDataConverter.convert(faceData), mSelectedFilterBean);
            }
            mSavedPicPath = PathUtils.createSaveImagePath();
            MteImageLoader.saveImageToDisk(effectBitmap, mSavedPicPath, 100);
            // Both the source copy and the effect bitmap are freed here, once the file is written.
            finalCopyOrg.recycle();
            effectBitmap.recycle();
            // If onDestroy already ran, its cleanup could not see this new path, so the file is
            // deleted here.
            if (mHasDestroy) {
                FileUtils.deleteFile(mSavedPicPath);
            }
        });
    }

    /**
     * Process fail finish.
     */
    private void processFailFinish() {
        // The toast and hide are posted to the main thread, so worker threads can call this too.
        ThreadHelper.runOnMainThread(() -> {
            ToastUtils.showToast(mActivity, R.string.initialize_failed);
            hideSelf();
        });
    }

    @Override
    public void bindOriBitmap(NativeBitmap bitmap) {
        oriBitmap = bitmap;
    }

    @Override
    public void hideSelf() {
        // The plain form also restores the camera behaviors.
        hideSelf(true);
    }

    public void hideSelf(boolean needShowNotifyBar) {
        // When needShowNotifyBar is true, the filter "more" popup is reopened on the camera filter
        // behavior and resumeManual is called; with no CameraStateView, both are skipped.
        super.hideSelf();
        if (needShowNotifyBar) {
            // to restore the view state.
            CameraStateView behavior =
                    findBehavior(CameraStateView.class);
            if (behavior == null) {
                return;
            }

            // show filter more window.
            CameraFilterView behavior1 =
                    findBehavior(CameraFilterView.class);
            if (behavior1 != null) {
                behavior1.showFilterMorePopWindow();
            }

            behavior.resumeManual();
        }
    }


    /**
     * A linear search that also points mSelectedFilterBean at the list's own instance; it returns
     * 0 without changing the selection when the id is missing.
     */
    public int getSelectedPosition(int filterId) {
        for (int i = 0; i < mFilterEntities.size(); i++) {
            if (mFilterEntities.get(i).getFilterId() == filterId) {
                mSelectedFilterBean = mFilterEntities.get(i);
                return i;
            }
        }
        return 0;
    }

    /**
     * Runs on a worker thread. It renders a copy, so mShowOrgBitmap stays intact as the first
     * layer of the cross-fade.
     */
    private void initData() {
        try {
            if (mShowOrgBitmap == null) {
                processFailFinish();
                return;
            }
            CameraStateView behavior =
                    findBehavior(CameraStateView.class);
            NativeBitmap bitmap = mShowOrgBitmap.copy();
            if (behavior == null) {
                processFailFinish();
                return;
            }
            // The callback stores the unfiltered beauty output and the effect output;
            // doSwitchFilter later re-filters copies of the first one.
            behavior.beautyRender(bitmap, (faceData, originBitmap, effectBitmap) -> {
                mShowBitmapWithoutEffect = originBitmap;
                mShowEffectBitmap = effectBitmap;
            });
            // The filter is applied in place to mShowEffectBitmap under the same rule as
            // doSwitchFilter: id and alpha must both be above 0.
            if (mSelectedFilterBean != null && mSelectedFilterBean.getFilterId() > 0 && mSelectedFilterBean.getAlpha() > 0) {
                FilterEffectProcessor.applyFilter(mShowEffectBitmap, null, mSelectedFilterBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            processFailFinish();
        }
    }


    /**
     * Holds the filter id and alpha of the last saved render, for isNeedSave.
     */
    private class SaveFilterInfo {

        private int filterId;

        public int getFilterId() {
            return filterId;
        }

        public int getAlpha() {
            return alpha;
        }

        private int alpha;

        public void setAlpha(int pAlpha) {
            this.alpha = pAlpha;
        }

        public void setFilterId(int pFilterId) {
            this.filterId = pFilterId;
        }
    }

    /**
     * A swipe to a page selects that page's filter.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mCameraFilterFragment != null) {
                // With a filter fragment present, the id goes to it through changeSelectFilter;
                // without one, the effect is applied here directly.
                mCameraFilterFragment.changeSelectFilter(mFilterEntities.get(position).getFilterId());
            } else {
                applyChangeEffect(mFilterEntities.get(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private class FilterPagerAdapter extends PagerAdapter {
        /**
         * Each page is the same placeholder layout, one per filter, and the pages hold no filter
         * data. Callers pass mFilterEntities so that the page count from getCount matches.
         */
        public void updateFilters(ArrayList<FilterBean> effects) {
            mPagerViews.clear();
            for (int i = 0; i < effects.size(); i++) {
                View itemView = getLayoutInflater().inflate(R.layout.view_filter_scroll, null);
                mPagerViews.add(itemView);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFilterEntities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Tapping the photo area closes the filter panel if it is open.
            mPagerViews.get(position).setOnClickListener(view -> {
                if (ClickGuard.isFastClick()) return;
                if (mCameraFilterFragment != null && mCameraFilterFragment.isVisible()) {
                    if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.a) {
                        changeUIColor(MTCamera.d_2.a);
                    }
                    hideFilterFragment();
                }
            });
            // The page view itself is the key returned, which isViewFromObject matches by
            // identity.
            container.addView(mPagerViews.get(position));
            return mPagerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
