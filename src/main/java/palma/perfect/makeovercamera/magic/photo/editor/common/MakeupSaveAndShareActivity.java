/*
 * Runs the result screen shown after a makeup photo is saved. readIntentExtras takes the saved
 * path, original path, mode and model index from the launching intent. adjustLayoutSizes then
 * scales the layout to the screen, and showPreviewLayout shows either the saved photo beside the
 * original or only the save path. Each share button builds an intent around the saved file and
 * reports through onShareSuccess only when the launch succeeds. The ad area starts as a native ad
 * and switches to a self-served banner when loadCachedAd finds an eligible cached banner or
 * onAdFallback triggers loadAdvert, with display counts kept per material id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.makeup.library.common.net.NetworkUtils;
import com.makeup.library.common.ui.BaseFragmentActivity;
import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.FileUtils;
import com.makeup.library.common.util.LanguageUtil;
import com.makeup.library.common.util.PathUtils;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.common.util.ViewAnimUtils;
import com.makeup.library.http.DataModel;
import com.makeup.library.imageloader.ImageLoader;
import com.makeup.library.imageloader.glide.GlideApp;
import com.meitu.core.types.NativeBitmap;
import com.meitu.core.util.CacheUtil;
import com.meitu.library.application.BaseApplication;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.Meri_Add_Wali_Class;
import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdIds;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertBean;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertInfos;
import palma.perfect.makeovercamera.magic.photo.editor.advert.WebActivity;
import palma.perfect.makeovercamera.magic.photo.editor.advert.RemoveAdDialog;
import palma.perfect.makeovercamera.magic.photo.editor.album.MakeupAlbumActivity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.MakeupCameraActivity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.SaveModeEvent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.SpacerState;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.FeatureLab;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AdDisplayCounter;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.UrlUtil;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.featurelab.MakeupFeatureLabEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.http.AdvertApi;
import palma.perfect.makeovercamera.magic.photo.editor.http.ApiCallback;
import palma.perfect.makeovercamera.magic.photo.editor.other.MainClass;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import analytics.event.track.core.EventTracker;

public class MakeupSaveAndShareActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys; readIntentExtras reads the path, original path, mode, mode index and
     * native-cache flag under these names.
     */
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";
    public static final String ORIGINAL_IMAGE_PATH = "ORIGINAL_IMAGE_PATH";
    public static final String EXTRA_MODE = "EXTRA_MODE";
    public static final String EXTRA_MODE_INDEX = "EXTRA_MODE_INDEX";
    public static final String EXTRA_PHOTO_SIGNATURE = "EXTRA_PHOTO_SIGNATURE";
    public static final String IS_NATIVE_CACHE = "IS_NATIVE_CACHE";

    public static final boolean DEBUG = false;

    private static final int DEFAULT_COUNT = 3;
    /**
     * Values of the mode extra; MODE_CAMERA is also the default when the extra is missing, and
     * MODE_ALBUM hides the camera and makeup entries and changes click routing.
     */
    public static final int MODE_CAMERA = 1;
    public static final int MODE_ALBUM = 2;

    private static final int PENDING_NONE = 1;
    private static final int PENDING_CAMERA = 2;
    private static final int PENDING_MAKEUP = 3;
    private static final int PENDING_ALBUM = 4;
    private static final int PENDING_HOME = 5;

    /**
     * Constants for the story-sharing intent that shareToFacebook tries before falling back to a
     * plain send intent.
     */
    private static final String ACTION_ADD_TO_STORY = "com.facebook.stories.ADD_TO_STORY";
    private static final String EXTRA_APPLICATION_ID = "com.facebook.platform.extra.APPLICATION_ID";
    private static final String MIME_TYPE_JPEG = "image/jpeg";
    private static final String EXTRA_CONTENT_URL = "content_url";
    private static final String CONTENT_URL = "https://examplae.com";

    @BindView(R.id.btn_share_to_instagram)
    ImageView mShareInstagram;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.btn_share_to_facebook)
    ImageView mShareFacebook;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.btn_share_to_line)
    ImageView mShareLine;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.btn_share_to_twitter)
    ImageView mShareTwiter;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.ll_ad_container)
    LinearLayout mLlNativeAdContainer;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.iv_save)
    ImageView mSaveImage;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.btn_remove_ad)
    Button mBtnRemoveAd;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.rl_ad_container)
    RelativeLayout rlAdContainer;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.ivLab)
    ImageView ivLab;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.ori_stroke)
    ImageView mOriStroke;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.card_ori)
    FrameLayout mOriLayout;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.iv_original)
    ImageView mOriginalImage;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.original_text)
    TextView mOriginalTv;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.ori_guideline)
    Guideline mOriGuideline;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.save_stroke)
    ImageView mSaveStroke;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.card_save)
    FrameLayout mSaveLayout;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.iv_lab_guild)
    ImageView ivLabGuild;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.fl_line)
    FrameLayout flLine;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.rl_feature_lab_guide)
    RelativeLayout rlFeatureLabGuide;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.tv_not_now)
    TextView tvNotNOW;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.test_ivLab)
    ImageView mTestIvLab;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.tv_coachmark_des)
    TextView tvCoachmarkDes;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.iv_sands_content)
    ImageView mIvSandsContent;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.rl_sands_container)
    ConstraintLayout mRlSandsContainer;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.tv_sands_title)
    TextView mTvSandsTitle;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.tv_sands_content)
    TextView mTvSandsContent;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.tv_sands_button)
    TextView mTvSandsButton;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.v_bottom_divider)
    View vBottomDivider;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.tv_sands_promoted)
    TextView mTvSandsPromoted;

    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.photo_card_view)
    FrameLayout mPhotoLayout;
    @BindView(palma.perfect.makeovercamera.magic.photo.editor.R.id.path_card_view)
    CardView mPathLayout;

    /**
     * Changed only in onResume, which raises it from 0 to 1 and immediately resets it to 0.
     */
    int count;
    Meri_Add_Wali_Class meraAD;


    /**
     * Pixel size of the saved-photo frame, computed in loadPhotoPreview and handed to
     * loadPreviewBitmap as the reference for sizing the original.
     */
    int photoWidth;
    int photoHeight;


    /**
     * Banner currently in the self-served slot; the image and button click branches read its links
     * and click-report URLs.
     */
    private AdvertBean currentAd;
    /**
     * Must be true for showAdBanner to display anything; set by onAdFallback, by loadCachedAd for
     * an eligible cached banner, and by any scanned server entry with replaceAd 1.
     */
    private boolean adReplaced;
    /**
     * Set when a banner is shown so onResume can report the same impression URLs again on each
     * later resume.
     */
    private List<String> impressionReportUrls;
    private boolean hasAdFreeAccess;
    /**
     * Set when any entry scanned by loadAdvert reports subscription status 1; scanning stops at
     * the first displayable entry.
     */
    private boolean subscribed;
    /**
     * Single Toast instance reused by showToast.
     */
    private Toast toast;
    private int mode = MODE_CAMERA;
    private int pendingState = PENDING_NONE;
    /**
     * imagePath is the saved result that every share sends and that the edit screens receive;
     * originalImagePath is the before-image decoded in loadPreviewBitmap.
     */
    private String imagePath = null;
    private String originalImagePath = null;
    /**
     * When true, loadPreviewBitmap fills the original from the native cache instead of decoding
     * the file.
     */
    private boolean isNativeCache = false;
    /**
     * -1 when the photo is not a bundled model face; otherwise it picks the drawable loaded in
     * loadPreviewBitmap.
     */
    private int modeIndex;
    /**
     * Created on the native-cache path of loadPreviewBitmap and recycled in onDestroy.
     */
    NativeBitmap nativeBitmap;

    @Override
    protected int getLayoutRes() {
        return palma.perfect.makeovercamera.magic.photo.editor.R.layout.activity_save_and_share;
    }

    @Override
    protected void initWidgets() {
        // First-save handling runs once because the preference flag is cleared right after, and
        // launches from a model photo skip it; onShareSuccess applies the same check.
        if (PreferenceHelper.isFirstSave(this) && !getIntent().getBooleanExtra("EXTRA_FROM_MODEL_PHOTO", false)) {
            AppUtils.handleFirstSave(this);
            PreferenceHelper.setFirstSave(this, false);
        }
    }

    /**
     * A/B flag read first in initData; true shows the saved photo beside the original and the
     * alternate lab icon, false shows the save-path card and allows the lab guide.
     */
    boolean showOriginal = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        showOriginal = AbTestConfig.getConfigBoolean("Saved_Original_display", false);
        // Extras must be read before adjustLayoutSizes and showPreviewLayout, which use imagePath,
        // mode, modeIndex and the native-cache flag.
        readIntentExtras();
        initNativeAd();
        adjustLayoutSizes();
        setupShareButtons();
        // Pairs with the unregister in onDestroy; purchase events arrive in onMessageEvent on the
        // main thread.
        EventBus.getDefault().register(this);
        loadFeatureLab();
        PurchaseFreeUtilsKt.checkPurchaseState(getSupportFragmentManager());
        showPreviewLayout();
        MainClass.showNativeWithNameView("native_demo", this, "ll_ad_container");
        meraAD = new Meri_Add_Wali_Class(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.d(TAG, "onActivityResult: " + requestCode + ", resultCode: " + resultCode);
    }

    private void initNetwork() {
        NetworkUtils.init(this);
    }

    private void updateAdViews() {
    }

    private void loadAdvert() {
        // Requests self-served banners for this page's placeholder; the callback takes the first
        // entry whose display limit is not yet reached, shows it and stops scanning.
        AdvertApi.requestAdverts(new ApiCallback<AdvertInfos>() {
            @Override
            public void onResponse(boolean success, String msg, String code, DataModel<AdvertInfos> rsp) {
                if (success) {
                    AdvertInfos advertInfos = rsp.data;
                    if (advertInfos.getAdInfos().size() > 0) {
                        for (int i = 0; i < advertInfos.getAdInfos().size(); i++) {
                            // The flags accumulate over the entries scanned so far, so a replaceAd
                            // of 1 on an earlier entry still lets a later chosen entry show.
                            if (advertInfos.getAdInfos().get(i).getReplaceAd() == 1) {
                                adReplaced = true;
                            }

                            if (advertInfos.getAdInfos().get(i).getSubscriptionStatus() == 1) {
                                subscribed = true;
                            }

                            // currentAd is overwritten for every scanned entry, so when none
                            // qualifies it ends as the last entry even though nothing was shown.
                            currentAd = advertInfos.getAdInfos().get(i);

                            // A displayTimes of 0 means no limit; otherwise the stored count (1
                            // when absent) must not exceed it. For example, limit 3 allows counts
                            // 1, 2 and 3, and because showAdBanner raises the count after each
                            // show, the fourth visit skips this entry.
                            if (currentAd.getDisplayTimes() == 0 || AdDisplayCounter.getInstance().getInt(currentAd.getMaterialId() + "", 1) <= currentAd.getDisplayTimes()) {
                                showAdBanner(currentAd);
                                return;
                            }
                        }
                    }
                }
            }
        }, PurchaseFreeUtilsKt.getPurchaseState(), AdIds.SSPagePlaceholder);
    }

    private void initNativeAd() {
    }

    // Hides the native ad and falls back to the self-served banner.
    final void onAdFallback() {
        // The logo shown here is hidden again by showAdBanner once a banner actually displays;
        // adReplaced is set before loadAdvert so that showAdBanner's guard passes.
        ViewAnimUtils.setVisible(false, mLlNativeAdContainer, mBtnRemoveAd);
        findViewById(R.id.iv_ab_logo).setVisibility(View.VISIBLE);
        adReplaced = true;
        loadAdvert();
    }

    private void showAdBanner(AdvertBean current) {

        // Callers include the network callback and a background executor, so every view change is
        // posted to the UI thread here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without adReplaced or a banner nothing changes, and the native ad area stays as
                // it was.
                if (adReplaced && current != null) {
                    findViewById(R.id.iv_ab_logo).setVisibility(View.GONE);
                    mLlNativeAdContainer.setVisibility(View.GONE);
                    mBtnRemoveAd.setVisibility(View.GONE);
                    mRlSandsContainer.setVisibility(View.VISIBLE);

                    // An empty picture URL leaves the image view as laid out; otherwise
                    // sands_default is passed for both fallback drawables of the load.
                    if (!TextUtils.isEmpty(current.getAdPicture())) {
                        ImageLoader.getInstance().load(BaseApplication.a(),
                                mIvSandsContent, current.getAdPicture(),
                                R.drawable.sands_default,
                                R.drawable.sands_default
                        );
                    }
                    EventTracker.logEvent("s_feed1_show", "banner_id", current.getMaterialId() + "");
                    // Raising the per-material counter here is what loadAdvert and loadCachedAd
                    // compare against displayTimes; the first show stores 2 because the default
                    // read is 1.
                    int advertCount = AdDisplayCounter.getInstance().getInt(current.getMaterialId() + "", 1);
                    AdDisplayCounter.getInstance().putInt(current.getMaterialId() + "", advertCount + 1);

                    // Title, message and button text replace the layout defaults only when
                    // non-empty.
                    if (!TextUtils.isEmpty(current.getTitle())) {
                        mTvSandsTitle.setText(current.getTitle());
                    }

                    if (!TextUtils.isEmpty(current.getMessage())) {
                        mTvSandsContent.setText(current.getMessage());
                    }

                    if (!TextUtils.isEmpty(current.getButtonText())) {
                        mTvSandsButton.setText(current.getButtonText());
                    }

                    // The promoted label is visible only when sponsored is exactly 1.
                    mTvSandsPromoted.setVisibility(current.getSponsored() == 1 ? View.VISIBLE : View.GONE);

                    // Kept so onResume reports the same impression URLs again whenever the screen
                    // comes back.
                    impressionReportUrls = current.impressionReportUrl;
                    AdvertApi.reportUrls(current.impressionReportUrl);
                }
            }
        });
    }

    /**
     * Scales margins, heights and text sizes from the screen width and height through
     * scaleDimension, sizes the two ad containers, then starts the cached-banner load.
     */
    private void adjustLayoutSizes() {
        ((TextView) findViewById(palma.perfect.makeovercamera.magic.photo.editor.R.id.tv_save_path)).setText(imagePath);
        int width = com.meitu.library.util.device.DimenUtils.getScreenWidth(this);
        int height = com.meitu.library.util.device.DimenUtils.getScreenHeight(this);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findViewById(R.id.rl_save_success_path).getLayoutParams();
        lp.topMargin = (int) scaleDimension(45, width, height);
        findViewById(R.id.rl_save_success_path).setLayoutParams(lp);

        ((TextView) findViewById(palma.perfect.makeovercamera.magic.photo.editor.R.id.tv_share_to)).setTextSize(com.meitu.library.util.device.DimenUtils.px2sp(scaleDimension(32, width, height)));
        ((TextView) findViewById(palma.perfect.makeovercamera.magic.photo.editor.R.id.tv_save_success)).setTextSize(com.meitu.library.util.device.DimenUtils.px2sp(scaleDimension(32, width, height)));

        RelativeLayout.LayoutParams lpRl = (RelativeLayout.LayoutParams) findViewById(R.id.rl_title).getLayoutParams();
        lpRl.height = (int) scaleDimension(98, width, height);
        findViewById(R.id.rl_title).setLayoutParams(lpRl);

        LinearLayout.LayoutParams lpLL = (LinearLayout.LayoutParams) findViewById(R.id.rl_next_photo).getLayoutParams();
        lpLL.topMargin = (int) scaleDimension(50, width, height);
        findViewById(R.id.rl_next_photo).setLayoutParams(lpLL);

        lpLL = (LinearLayout.LayoutParams) findViewById(R.id.rl_share_to).getLayoutParams();
        lpLL.topMargin = (int) scaleDimension(64, width, height);
        findViewById(R.id.rl_share_to).setLayoutParams(lpLL);

        // The three entry buttons are made square by using the scaled height of 140 for both
        // sides.
        lpRl = (RelativeLayout.LayoutParams) findViewById(R.id.btn_to_camera).getLayoutParams();
        lpRl.height = (int) scaleDimension(140, width, height);
        lpRl.width = lpRl.height;
        findViewById(R.id.btn_to_camera).setLayoutParams(lpRl);

        lpRl = (RelativeLayout.LayoutParams) findViewById(R.id.btn_to_album).getLayoutParams();
        lpRl.height = (int) scaleDimension(140, width, height);
        lpRl.width = lpRl.height;
        findViewById(R.id.btn_to_album).setLayoutParams(lpRl);

        lpRl = (RelativeLayout.LayoutParams) findViewById(R.id.btn_to_makeup).getLayoutParams();
        lpRl.height = (int) scaleDimension(140, width, height);
        lpRl.width = lpRl.height;
        findViewById(R.id.btn_to_makeup).setLayoutParams(lpRl);

        lpRl = (RelativeLayout.LayoutParams) findViewById(R.id.rl_save_share).getLayoutParams();
        lpRl.height = (int) scaleDimension(84, width, height);
        findViewById(R.id.rl_save_share).setLayoutParams(lpRl);

        // Native ad height is 484/720 of the screen height; for example, 1920 gives 1290 after
        // truncation, and the same value drives the side padding below.
        lpLL = (LinearLayout.LayoutParams) mLlNativeAdContainer.getLayoutParams();
        lpLL.height = (int) (height * 484f / 720f);
        mLlNativeAdContainer.setLayoutParams(lpLL);

        // Equal left and right padding centres the ad on the width that computeSidePadding derives
        // from this height.
        int widthPadding = (int) computeSidePadding(lpLL.height);
        findViewById(R.id.rl_ad_container).setPadding(widthPadding, 0, widthPadding, 0);

        lpLL = (LinearLayout.LayoutParams) findViewById(R.id.rl_sands_container).getLayoutParams();
        // Integer math: heights of 1920 and 1921 both give 1440.
        lpLL.height = 3 * height / 4;
        findViewById(R.id.rl_sands_container).setLayoutParams(lpLL);

        // Starts the background read of a cached banner, which may switch the ad area to the
        // self-served container.
        loadCachedAd();

        // Album results offer no camera or makeup shortcut, so those rows are hidden and the
        // remaining label changes its text.
        if (mode == MODE_ALBUM) {
            findViewById(R.id.rl_to_camera).setVisibility(View.GONE);
            findViewById(R.id.rl_to_makeup).setVisibility(View.GONE);
            TextView tv = findViewById(R.id.tv_beauty_photo);
            tv.setText(palma.perfect.makeovercamera.magic.photo.editor.R.string.beauty_another);
        }
    }

    /**
     * The 344 factor cancels, so the ad width is bannerHeight × 658 / 484. For example, a banner
     * height of 484 on a 1080-wide screen gives width 658 and padding (1080 − 658) / 2 = 211.
     */
    private float computeSidePadding(int bannerHeight) {
        int DEFAULT_NATIVE_AD_WIDTH = 658;
        int DEFAULT_NATIVE_AD_HEIGHT = 344;
        int DEFAULT_NATIVE_AD_BANNER_HEIGHT = 484;
        float actualAdHeight = (float) bannerHeight * DEFAULT_NATIVE_AD_HEIGHT / DEFAULT_NATIVE_AD_BANNER_HEIGHT;
        float actualAdWidth = actualAdHeight * DEFAULT_NATIVE_AD_WIDTH / DEFAULT_NATIVE_AD_HEIGHT;
        return (com.meitu.library.util.device.DimenUtils.getScreenWidth() - actualAdWidth) / 2f;
    }

    /**
     * Scales original by (width − 0.6722222 × height) / 796; for example, width 1080 and height
     * 1200 give 1080 − 806.67 = 273.33, and times 45/796 that is about 15.45, which callers
     * truncate to 15.
     */
    private float scaleDimension(int original, int width, int height) {
        int DEFAULT_CAMERA_VIEW_WIDTH = 796;
        return (original / (DEFAULT_CAMERA_VIEW_WIDTH * 1.0f)) * (width - height * 0.6722222F);
    }

    private void loadCachedAd() {
        // The cache file is read on a background executor; showAdBanner posts its own UI work, and
        // updateAdViews is posted to the UI thread afterwards.
        AppExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                AdvertBean cachedAdBanner = readCachedAdvert();
                if (cachedAdBanner != null) {
                    // Same display-limit rule as loadAdvert; an eligible cached banner sets
                    // adReplaced itself so showAdBanner displays it without waiting for a
                    // fallback.
                    if (cachedAdBanner.getDisplayTimes() == 0 || AdDisplayCounter.getInstance().getInt(cachedAdBanner.getMaterialId() + "", 1) <= cachedAdBanner.getDisplayTimes()) {
                        adReplaced = true;
                        currentAd = cachedAdBanner;
                        showAdBanner(cachedAdBanner);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAdViews();
                    }
                });
            }
        });
    }

    private AdvertBean readCachedAdvert() {
        // Reads a serialized AdvertBean from the app files directory; any read or cast failure is
        // printed and yields null, which loadCachedAd treats as no cached banner.
        String filePath = PathUtils.getDirPath("files") + "SsAdvertBean";
        AdvertBean bean = null;
        try {
            bean = (AdvertBean) FileUtils.readObject(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean != null ? bean : null;
    }

    private void loadFeatureLab() {
        // The lab icon is shown only for a successful response whose FeatureLab is non-null and
        // open; a failed or closed response leaves the views untouched.
        AdvertApi.requestFeatureLab(new ApiCallback<FeatureLab>() {
            @Override
            public void onResponse(boolean success, String msg, String code, DataModel<FeatureLab> dataModel) {
                if (!success) {
                    return;
                }
                FeatureLab featureLab = dataModel.data;
                if (featureLab != null && featureLab.isFeatureLabOpen()) {
                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Passes true so the first-time guide may appear in the
                                    // non-A/B layout.
                                    updateFeatureLabGuide(true);
                                }
                            }
                    );
                }
            }
        });
    }

    private void setupShareButtons() {
        // Each language branch makes exactly three share buttons visible; any language other than
        // the three listed gets the default set.
        LanguageUtil.AirBrushLanguage language = LanguageUtil.getLanguage();
        if (LanguageUtil.AirBrushLanguage.ZH.equals(language)) {
            mShareLine.setVisibility(View.VISIBLE);
            mShareInstagram.setVisibility(View.VISIBLE);
            mShareFacebook.setVisibility(View.VISIBLE);
        } else if (LanguageUtil.AirBrushLanguage.JA.equals(language)) {
            mShareLine.setVisibility(View.VISIBLE);
            mShareTwiter.setVisibility(View.VISIBLE);
            mShareInstagram.setVisibility(View.VISIBLE);
        } else if (LanguageUtil.AirBrushLanguage.KO.equals(language)) {
            mShareLine.setVisibility(View.VISIBLE);
            mShareInstagram.setVisibility(View.VISIBLE);
            mShareFacebook.setVisibility(View.VISIBLE);
        } else {
            mShareInstagram.setVisibility(View.VISIBLE);
            mShareFacebook.setVisibility(View.VISIBLE);
            mShareTwiter.setVisibility(View.VISIBLE);
        }
    }

    private void updateFeatureLabGuide(boolean isFirstSave) {
        // In the showOriginal layout only the alternate lab icon appears and no guide is shown.
        if (showOriginal) {
            ViewAnimUtils.setVisible(true, mTestIvLab);
        } else {
            ViewAnimUtils.setVisible(true, ivLab);
            // The guide appears at most once, tracked by the feature_lab_guide_showed preference
            // that is set after placing it.
            if (isFirstSave && !PreferenceHelper.getInstance().getBoolean("feature_lab_guide_showed", false)) {
                // The icon's screen position is only known after layout, so the guide is placed in
                // a one-shot global-layout callback that removes itself before doing anything
                // else.
                ivLab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ivLab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        ivLab.getLocationOnScreen(location);
                        int labImageTop = location[1];
                        RelativeLayout.LayoutParams labGuideLP = (RelativeLayout.LayoutParams) ivLabGuild.getLayoutParams();
                        // Both views use the icon's screen y as a top margin; for example, icon
                        // top 600 and height 80 place the guide at 600 and the line at 640.
                        labGuideLP.topMargin = labImageTop;
                        ivLabGuild.requestLayout();
                        RelativeLayout.LayoutParams lineLP = (RelativeLayout.LayoutParams) flLine.getLayoutParams();
                        lineLP.topMargin = labImageTop + ivLab.getHeight() / 2;
                        flLine.requestLayout();
                        ViewAnimUtils.setVisible(true, rlFeatureLabGuide);
                        PreferenceHelper.getInstance().putBoolean("feature_lab_guide_showed", true);
                    }
                });
            }
        }
    }

    private boolean isFacebookInstalled() {
        return AppUtils.isAppInstalled(this, "com.facebook.katana");
    }

    private boolean isInstagramInstalled() {
        return AppUtils.isAppInstalled(this, "com.instagram.android");
    }

    private boolean isTwitterInstalled() {
        return AppUtils.isAppInstalled(this, "com.twitter.android");
    }

    @OnClick({R.id.btn_to_camera, R.id.btn_to_album, R.id.btn_to_makeup, R.id.btn_share_to_facebook,
            R.id.btn_share_to_instagram, R.id.btn_share_to_twitter, R.id.btn_share_to_wechat, R.id.btn_share_to_pyq,
            R.id.btn_share_more, R.id.btn_remove_ad, R.id.ivLab, R.id.tv_not_now, R.id.iv_lab_guild, R.id.test_ivLab, R.id.tv_sands_button, R.id.iv_sands_content, R.id.btn_share_to_weibo, R.id.btn_share_to_line, R.id.rl_home, R.id.rl_cancel})
    public void onClick(View view) {
        // ClickGuard drops a tap that follows too closely after a previous one, so double taps do
        // not launch screens or shares twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivLab:
            case R.id.iv_lab_guild:
            case R.id.test_ivLab:
                // The first tap goes to the welcome page and sets the flag, and later taps open
                // the lab editor directly; the guide is hidden either way.
                if (PreferenceHelper.getInstance().getBoolean("HAS_ENTER_FEATURE_WELCOME_PAGE", false)) {
                    startActivity(new Intent(this, MakeupFeatureLabEditActivity.class));
                } else {
                    PreferenceHelper.getInstance().putBoolean("HAS_ENTER_FEATURE_WELCOME_PAGE", true);
                    startActivity(new Intent(this, MakeupFeatureLabActivity.class));
                }
                ViewAnimUtils.setVisible(false, rlFeatureLabGuide);
                break;
            case R.id.btn_to_camera:
                goToCamera();
                break;
            case R.id.btn_to_album:
                // disabled branch: the condition is always false
                if (0 != 0 && 0 != 0) {
                    EventBus.getDefault().post(new SpacerState());
                    pendingState = PENDING_ALBUM;
                    break;
                }
                finishToEditPage();
                break;
            case R.id.btn_to_makeup:
                goToMakeup();
                break;
            case R.id.btn_share_to_facebook:
                // Each share event is tracked right after its share call returns, whether or not
                // that call launched anything.
                shareToFacebook();
                trackShare("fb");
                break;
            case R.id.btn_share_to_instagram:
                shareToInstagram();
                trackShare("ins");
                break;
            case R.id.btn_share_to_twitter:
                shareToTwitter();
                trackShare("twitter");
                break;
            case R.id.btn_share_to_wechat:
                shareToWechat();
                trackShare("wechat_msg");
                break;
            case R.id.btn_share_to_line:
                shareToLine();
                trackShare("line");
                break;
            case R.id.btn_share_to_pyq:
                shareToWechatMoments();
                trackShare("wechat_moment");
                break;
            // The last two share entries log no trackShare event.
            case R.id.btn_share_to_weibo:
                shareToWeibo();
                break;
            case R.id.btn_share_more:
                shareMore();
                break;
            case R.id.btn_remove_ad:
                EventTracker.logEvent("remove_ads_ss_click");
                showRemoveAdsDialog();
                break;
            case R.id.tv_not_now:
                ViewAnimUtils.setVisible(false, rlFeatureLabGuide);
                break;
            // Image taps follow the redirect URL and button taps follow the button link;
            // click-report URLs are sent in both cases, even when the link is empty.
            case R.id.iv_sands_content:
                if (currentAd != null && !TextUtils.isEmpty(currentAd.getRedirectUrl())) {
                    handleButtonLink(currentAd.getRedirectUrl());
                    EventTracker.logEvent("s_feed1_click", "banner_id", currentAd.getMaterialId() + "");
                }

                if (currentAd != null && currentAd.clickReportUrl != null) {
                    AdvertApi.reportUrls(currentAd.clickReportUrl);
                }
                break;
            case R.id.tv_sands_button:
                if (currentAd != null && !TextUtils.isEmpty(currentAd.getButtonLink())) {
                    handleButtonLink(currentAd.getButtonLink());
                    EventTracker.logEvent("s_feed1_button_click", "banner_id", currentAd.getMaterialId() + "");
                }

                if (currentAd != null && currentAd.clickReportUrl != null) {
                    AdvertApi.reportUrls(currentAd.clickReportUrl);
                }
                break;
            case R.id.rl_home:
                goToHome();
                Log.d("I am click", "I am click");
                break;
           case R.id.rl_cancel:
                onBackPressed();
                break;
        }
    }

    private void trackShare(String target) {
        // Any mode other than MODE_CAMERA uses the album event id.
        String eventId = mode == MODE_CAMERA ? "camera_preview_share" : "s_feed_top_share";
        EventTracker.logEvent(eventId, "share_to", target);
    }

    private void handleButtonLink(String buttonLink) {
        // Checked in order: the membership scheme opens the purchase page, app links go through
        // PurchaseNavigator, and anything else opens in the in-app WebActivity.
        if (buttonLink.startsWith("airbrush://membership")) {
            PurchaseNavigator.openPurchasePage(this, PurchaseInfo.PurchaseType.FEED);
        } else if (UrlUtil.isAppLink(buttonLink)) {
            PurchaseNavigator.openLink(this, buttonLink);
        } else {
            openWebPage(buttonLink);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the native-cache bitmap if loadPreviewBitmap took that path.
        if (nativeBitmap != null) nativeBitmap.recycle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // Only an all-in-app-purchase event refreshes the ad views; other purchase types are
        // ignored here.
        if (event.getPurchaseType() == PurchaseInfo.PurchaseType.ALL_IAP) {
            updateAdViews();
        }
    }

    private void showToast(String msg) {
        // Reusing one Toast means a new message replaces the text of the current one instead of
        // queueing another toast.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    private void readIntentExtras() {
        isNativeCache = getIntent().getBooleanExtra(IS_NATIVE_CACHE, false);
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        originalImagePath = getIntent().getStringExtra(ORIGINAL_IMAGE_PATH);
        // Missing extras default to camera mode, modeIndex -1 and no native cache, while the paths
        // stay null.
        mode = getIntent().getIntExtra(EXTRA_MODE, 1);
        modeIndex = getIntent().getIntExtra(EXTRA_MODE_INDEX, -1);
    }

    private void goToHome() {
        // If home is already in the task, CLEAR_TOP closes every activity above it, this one
        // included; otherwise this screen stays beneath the new home.
        Intent intent = new Intent(this, MakeupHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void goToCamera() {
        restartCamera();
    }

    private void restartCamera() {
        // SpacerState is posted before launching; CLEAR_TOP with SINGLE_TOP reuses an existing
        // camera instance rather than stacking a new one, and this screen then finishes.
        EventBus.getDefault().post(new SpacerState());
        Intent intent = new Intent(this, MakeupCameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void goToMakeup() {
        // Does nothing in album mode, where adjustLayoutSizes already hides this entry.
        if (mode == MODE_CAMERA) {
            EventBus.getDefault().post(new SpacerState());
            Intent intent = new Intent(this, MakeupEditActivity.class);
            intent.putExtra("EXTRA_FROM_CAMERA_TO_MAKEUP", true);
            intent.putExtra("EXTRA_PATH", imagePath);
            startActivity(intent);
            finish();
        }
    }

    private void showPreviewLayout() {
        // Both preview cards are hidden first so that exactly one becomes visible.
        mPhotoLayout.setVisibility(View.GONE);
        mPathLayout.setVisibility(View.GONE);

        if (showOriginal) {
            mPhotoLayout.setVisibility(View.VISIBLE);
            loadPhotoPreview();
        } else {
            mPathLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadPhotoPreview() {
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;

        GlideApp.with(this)
                .asBitmap()
                .load(imagePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bmp, @Nullable Transition<? super Bitmap> transition) {
                        final int bitmapWidth = bmp.getWidth();
                        final int bitmapHeight = bmp.getHeight();


                        // Landscape photos get 90% of the screen width and all others 48%, with
                        // the height following the aspect ratio; for example, screen width 1080
                        // and a 3000×4000 photo give 518×690.
                        if (bitmapWidth > bitmapHeight) {
                            photoWidth =(int) (screenWidth * 0.9);
                            photoHeight = (photoWidth * bitmapHeight) / bitmapWidth;
                        } else {
                            photoWidth = (int) (screenWidth * 0.48);
                            photoHeight = (photoWidth * bitmapHeight) / bitmapWidth;
                        }
                        // Height is capped at 90% of the screen width and the width is rescaled;
                        // for example, a 1000×3000 photo first gets 518×1554, then becomes
                        // 324×972.
                        int MAX_HEIGHT = (int) (screenWidth * 0.9);
                        if (photoHeight > MAX_HEIGHT) {
                            photoHeight = MAX_HEIGHT;
                            photoWidth = (photoHeight * bitmapWidth) / bitmapHeight;
                        }


                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mSaveLayout.getLayoutParams();
                        lp.width = photoWidth;
                        lp.height = photoHeight;

                        mSaveLayout.setLayoutParams(lp);
                        mSaveImage.setImageBitmap(bmp);
                        // Posted so the original loads after the new frame size is queued; it
                        // receives the computed size directly rather than measuring the view.
                        mSaveImage.post(new Runnable() {
                            @Override
                            public void run() {
                                loadPreviewBitmap(photoWidth, photoHeight);
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    // Loads the original photo (model face, native cache or file) shown beside the saved result.
    private void loadPreviewBitmap(int previewWidth, int previewHeight) {
        // Bundled model faces take priority over the cache and file paths; a modeIndex other than
        // -1, 0–3 or 100 loads nothing and the original stays hidden.
        if (modeIndex != -1) {
            Bitmap bitmap = null;
            if (modeIndex == 0) {
                bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.model_face_0);
            } else if (modeIndex == 1) {
                bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.model_face_1);
            } else if (modeIndex == 2) {
                bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.model_face_2);
            } else if (modeIndex == 3) {
                bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.model_face_3);
            } else if (modeIndex == 100) {
                bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.model_face_guide);
            }
            if (bitmap != null) {
                showOriginalPreview(previewWidth, previewHeight, bitmap);
            }
        } else if (isNativeCache) {
            // A 1×1 NativeBitmap is handed to cache2image to be filled from originalImagePath;
            // nothing is shown if that returns false, and the field keeps the bitmap for
            // onDestroy.
            nativeBitmap = NativeBitmap.createBitmap(1, 1);
            if (CacheUtil.cache2image(originalImagePath, nativeBitmap)) {
                showOriginalPreview(previewWidth, previewHeight, nativeBitmap.getImage());
            }
        } else {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            File file = new File(originalImagePath);
            // The file's modification time becomes the cache signature, so a file rewritten at the
            // same path is decoded again instead of being served from Glide's cache.
            if (file.exists()) {
                options.signature(new ObjectKey(file.lastModified()));
            }
            // The requested target size bounds the decoded original on both sides.
            int targetSize = ImageConfig.getMaxDecodeSize(this);
            GlideApp.with(this)
                    .asBitmap()
                    .load(originalImagePath)
                    .apply(options)
                    .into(new CustomTarget<Bitmap>(targetSize, targetSize) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bmp, @Nullable Transition<? super Bitmap> transition) {
                            showOriginalPreview(previewWidth, previewHeight, bmp);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
    }

    // Sizes the original photo relative to the saved preview and places it via the guideline.
    private void showOriginalPreview(int previewWidth, int previewHeight, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // Left margin that centres the saved frame; the original starts here unless it is shifted
        // below.
        int marginStart = (screenWidth - previewWidth) / 2;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int originalHeight;
        int originalWidth;
        int candidateMargin;
        // Wide or square frames: the original's height is 40% (wide bitmap) or 60% (tall bitmap)
        // of the frame height, and it is aligned with the frame's left edge.
        if (previewWidth >= previewHeight) {
            if (bitmapWidth >= bitmapHeight) {
                originalHeight = (int) (previewHeight * 0.4);
                originalWidth = bitmapWidth * originalHeight / bitmapHeight;
            } else {
                originalHeight = (int) (previewHeight * 0.6);
                originalWidth = bitmapWidth * originalHeight / bitmapHeight;
            }
            candidateMargin = marginStart;
        } else {
            // Tall frames: the original's longer side is half the frame height, shifted left by
            // half its width. For example, screen 1080, frame 518×690 and a 3000×4000 bitmap give
            // 258×345 at margin 281 − 129 = 152.
            if (bitmapWidth >= bitmapHeight) {
                originalWidth = (int) (previewHeight * 0.5);
                originalHeight = bitmapHeight * originalWidth / bitmapWidth;
            } else {
                originalHeight = (int) (previewHeight * 0.5);
                originalWidth = bitmapWidth * originalHeight / bitmapHeight;
            }
            candidateMargin = marginStart - originalWidth / 2;
        }
        // A shift that would reach zero or go negative is dropped, and the centred margin is kept.
        if (candidateMargin > 0) {
            marginStart = candidateMargin;
        }
        // The width is clipped at the screen's right edge and the height recomputed from the
        // bitmap aspect ratio.
        if (originalWidth + marginStart > screenWidth) {
            originalWidth = screenWidth - marginStart;
            originalHeight = bitmapHeight * originalWidth / bitmapWidth;
        }
        ConstraintLayout.LayoutParams oriLP = (ConstraintLayout.LayoutParams) mOriLayout.getLayoutParams();
        oriLP.width = originalWidth;
        oriLP.height = originalHeight;
        ConstraintLayout.LayoutParams guidelineLP = (ConstraintLayout.LayoutParams) mOriGuideline.getLayoutParams();
        guidelineLP.guideBegin = marginStart;
        mOriGuideline.setLayoutParams(guidelineLP);
        // The guideline position is applied first, then the size on the next posted pass, and only
        // then are both frames made visible with the bitmap; the saved frame becomes visible only
        // here.
        mOriGuideline.post(new Runnable() {
            @Override
            public void run() {
                mOriLayout.setLayoutParams(oriLP);
                mOriLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSaveLayout.setVisibility(View.VISIBLE);
                        mOriLayout.setVisibility(View.VISIBLE);
                        mOriginalImage.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private void shareToWechat() {
        // A missing saved file makes the share a silent no-op; a missing target app shows a toast
        // and returns.
        if (!FileUtils.isFileExist(imagePath)) {
            return;
        }
        if (!AppUtils.isAppInstalled(this, "com.tencent.mm")) {
            ToastUtils.show(this, String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.wechat)));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Targets one specific component of the target app instead of letting the system choose a
        // handler.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        attachShareImage(intent);
        intent.setType("image/jpeg");
        // Only a successful startActivity reaches onShareSuccess; ActivityNotFoundException shows
        // a toast, and any other exception returns quietly. The other shares below follow the same
        // pattern.
        try {
            startActivity(intent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                ToastUtils.show(this, String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.wechat)));
            }
            return;
        }
        onShareSuccess(R.string.af_share_wechat, palma.perfect.makeovercamera.magic.photo.editor.R.string.segment_track_selfie_photo_shared_destination_wechat_chat);
    }

    private void shareToWechatMoments() {
        if (!FileUtils.isFileExist(imagePath)) {
            return;
        }
        if (!AppUtils.isAppInstalled(this, "com.tencent.mm")) {
            ToastUtils.show(this, String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.wechat)));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Same as shareToWechat but aimed at the app's timeline component.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        attachShareImage(intent);
        intent.setType("image/jpeg");
        try {
            startActivity(intent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                ToastUtils.show(this, String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.wechat)));
            }
            return;
        }
        onShareSuccess(R.string.af_share_pyq, palma.perfect.makeovercamera.magic.photo.editor.R.string.segment_track_selfie_photo_shared_destination_wechat_moments);
    }

    public void shareToWeibo() {
        if (!FileUtils.isFileExist(imagePath)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        attachShareImage(intent);
        intent.setType("image/jpeg");
        // Tries the first package name, then the second; if neither is installed, a message is
        // shown and nothing launches.
        if (AppUtils.isAppInstalled(this, "com.sina.weibo")) {
            intent.setPackage("com.sina.weibo");
        } else if (AppUtils.isAppInstalled(this, "com.sina.weibog3")) {
            intent.setPackage("com.sina.weibog3");
        } else {
            ToastUtils.showMessage(this, String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.weibo)));
            return;
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                showToast(String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.weibo)));
            }
            return;
        }
        onShareSuccess(R.string.af_share_weibo, palma.perfect.makeovercamera.magic.photo.editor.R.string.segment_track_selfie_photo_shared_destination_weibo);
    }

    private void shareToFacebook() {
        if (!FileUtils.isFileExist(imagePath)) {
            return;
        }
        if (!isFacebookInstalled()) {
            showToast(String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.facebook)));
            return;
        }
        try {
            // Tries the story-sharing intent with the file as its data; setDataAndType is needed
            // because calling setType alone would clear the data URI.
            Intent intent = new Intent(ACTION_ADD_TO_STORY);
            Uri uri = null;
            // From API 24, file URIs cannot be passed to other apps, so a FileProvider content URI
            // is used there.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(imagePath));
            } else {
                uri = Uri.fromFile(new File(imagePath));
            }
            intent.putExtra(EXTRA_APPLICATION_ID, "YOUR_FACEBOOK_APP_ID");
            intent.putExtra(EXTRA_CONTENT_URL, CONTENT_URL);
            intent.setDataAndType(uri, MIME_TYPE_JPEG);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            // Any failure of the story intent falls back to a plain send to the app's package;
            // onShareSuccess runs after either launch succeeds.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.facebook.katana");
            attachShareImage(intent);
            intent.setType("image/jpeg");
            try {
                startActivity(intent);
            } catch (Exception ex) {
                if (ex instanceof ActivityNotFoundException) {
                    showToast(String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.facebook)));
                }
                return;
            }
        }
        onShareSuccess(R.string.af_share_facebook, palma.perfect.makeovercamera.magic.photo.editor.R.string.segment_track_selfie_photo_shared_destination_facebook);
    }

    private void shareToInstagram() {
        if (!FileUtils.isFileExist(imagePath)) {
            return;
        }
        // Package-targeted share: check the file, check the install, send to the package, and
        // record success only after the launch.
        if (!isInstagramInstalled()) {
            showToast(String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.instagram)));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage("com.instagram.android");
        attachShareImage(intent);
        intent.setType("image/jpeg");
        try {
            startActivity(intent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                showToast(String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.instagram)));
            }
            return;
        }
        onShareSuccess(R.string.af_share_instagram, palma.perfect.makeovercamera.magic.photo.editor.R.string.segment_track_selfie_photo_shared_destination_instagram);
    }

    private void shareToTwitter() {
        if (!FileUtils.isFileExist(imagePath)) {
            return;
        }
        if (!isTwitterInstalled()) {
            showToast(String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.twitter)));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage("com.twitter.android");
        attachShareImage(intent);
        intent.setType("image/jpeg");
        try {
            startActivity(intent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                showToast(String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.twitter)));
            }
            return;
        }
        onShareSuccess(R.string.af_share_twitter, palma.perfect.makeovercamera.magic.photo.editor.R.string.segment_track_selfie_photo_shared_destination_twitter);
    }

    private void shareToLine() {
        if (!FileUtils.isFileExist(imagePath)) {
            return;
        }
        if (!AppUtils.isAppInstalled(this, "jp.naver.line.android")) {
            ToastUtils.show(this, String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.line)));
            return;
        }
        // This target receives the raw file path inside its own URI scheme instead of an
        // EXTRA_STREAM content URI.
        Uri stream = Uri.parse("line://msg/image/" + imagePath);
        Intent intent = new Intent(Intent.ACTION_VIEW, stream);
        try {
            startActivity(intent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                ToastUtils.show(this, String.format(getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_app_not_installed), getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.line)));
            }
            return;
        }
        onShareSuccess(R.string.af_share_line, palma.perfect.makeovercamera.magic.photo.editor.R.string.segment_track_selfie_photo_shared_destination_line);
    }

    private void shareMore() {
        if (!FileUtils.isFileExist(imagePath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        attachShareImage(intent);
        // onShareSuccess is recorded as soon as the chooser opens, whichever target the user then
        // picks.
        startActivity(Intent.createChooser(intent, getString(palma.perfect.makeovercamera.magic.photo.editor.R.string.share_to)));
        onShareSuccess(R.string.af_share_more, palma.perfect.makeovercamera.magic.photo.editor.R.string.segment_track_selfie_photo_shared_destination_more);
    }

    private void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setClass(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void attachShareImage(Intent intent) {
        // Adds the saved file as EXTRA_STREAM: a FileProvider content URI with read permission
        // granted on API 24 and above, and a file URI below; NEW_TASK is added for every share
        // that uses it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(imagePath)));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
    }

    private void onShareSuccess(int afEventRes, int destinationRes) {
        // Posts the auto-save share mode together with the destination string resource for
        // subscribers.
        EventBus.getDefault().post(new SaveModeEvent(R.string.segment_track_selfie_photo_save_mode_share_save_auto, destinationRes));
        // Same once-only first-save handling as initWidgets.
        if (PreferenceHelper.isFirstSave(this) && !getIntent().getBooleanExtra("EXTRA_FROM_MODEL_PHOTO", false)) {
            AppUtils.handleFirstSave(this);
            PreferenceHelper.setFirstSave(this, false);
        }
        EventTracker.logEvent("saved_shared");
    }

    @Override
    protected void onResume() {
        super.onResume();

        count++;

        Log.e("AdsUtils", "count show more app: " + count);

        // After the increment count is 1, so it is reset at once and the logged value is always 1.
        if (count == 1) {
            count = 0;
        }

        // Non-null only after a banner was shown, so each later resume reports its impressions
        // again.
        if (impressionReportUrls != null) {
            AdvertApi.reportUrls(impressionReportUrls);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openEditOrAlbum() {
        // Routes by mode like finishToEditPage but without posting SpacerState.
        if (mode == MODE_CAMERA) {
            Intent intent = new Intent(this, MakeupEditActivity.class);
            intent.putExtra("EXTRA_FROM_CAMERA", true);
            intent.putExtra("EXTRA_PATH", imagePath);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, MakeupAlbumActivity.class));
            finish();
        }
    }

    private void finishToEditPage() {
        EventBus.getDefault().post(new SpacerState());
        // Camera results reopen the editor on the saved image and album results go back to the
        // album; this screen finishes either way.
        if (mode == MODE_CAMERA) {
            Intent intent = new Intent(this, MakeupEditActivity.class);
            intent.putExtra("EXTRA_FROM_CAMERA", true);
            intent.putExtra("EXTRA_PATH", imagePath);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, MakeupAlbumActivity.class));
            finish();
        }
    }

    /**
     * Outside taps cancel the dialog; the positive button logs the unlock and opens the purchase
     * page typed as the save-and-share remove-ad purchase.
     */
    private void showRemoveAdsDialog() {
        (new RemoveAdDialog.Builder(mActivity))
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(palma.perfect.makeovercamera.magic.photo.editor.R.string.dialog_unlock_to_remove_ads_btn_yes, (dialogInterface, i) -> {
                    EventTracker.logEvent("remove_ads_ss_unlock");
                    PurchaseNavigator.openPurchasePage(mActivity, PurchaseInfo.PurchaseType.SS_REMOVE_AD);
                }).create().show();
    }
}
