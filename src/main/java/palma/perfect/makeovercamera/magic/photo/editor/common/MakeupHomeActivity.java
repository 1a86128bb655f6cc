/*
 * Runs the app's home screen. After a legality check, initData wires the views, schedules a local
 * reminder, follows an incoming link and starts asynchronous requests for banners, adverts, tasks
 * and promotions, whose ApiCallback results go to mHandler, AdvertManager, preferences or cache
 * files. The camera and album buttons first play a FlyToCornerAnimator. Its end listener posts the
 * launch of the matching screen onto mHandler, and onResume resets the animation on return. The
 * EventBus registration in initData is undone in onDestroy, and the purchase receiver is
 * registered in onStart and unregistered in onStop, so subscribers receive only within those
 * spans.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import analytics.event.track.core.EventTracker;
import com.makeup.library.common.ui.BaseFragmentActivity;
import com.makeup.library.common.util.FileUtils;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.LanguageUtil;
import com.makeup.library.common.util.PathUtils;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.http.DataModel;
import com.makeup.library.http.HttpManager;
import com.makeup.library.imageloader.ImageLoader;
import com.meitu.core.JNIConfig;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.util.device.DimenUtils;
import com.meitu.library.util.net.NetUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.Meri_Add_Wali_Class;
import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdIds;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertBean;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertInfos;
import palma.perfect.makeovercamera.magic.photo.editor.advert.WebActivity;
import palma.perfect.makeovercamera.magic.photo.editor.album.MakeupAlbumActivity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.MakeupCameraActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.AppStatus;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.PushTokenInfos;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.TaskBean;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.TaskInfos;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AdDisplayCounter;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.event.AdvertChangedEvent;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.DialogShowPolicy;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PromotionCallback;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PromotionDialogKt;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.AdvertManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.AdvertPagerAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BannerController;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.FlyToCornerAnimator;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.UrlUtil;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterToggle;
import palma.perfect.makeovercamera.magic.photo.editor.http.ApiCallback;
import palma.perfect.makeovercamera.magic.photo.editor.http.AdvertApi;
import palma.perfect.makeovercamera.magic.photo.editor.http.PushTokenApi;
import palma.perfect.makeovercamera.magic.photo.editor.http.TaskApi;
import palma.perfect.makeovercamera.magic.photo.editor.other.RateApp;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.MembershipEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PromoReceiver;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseReporterKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.NewUserPayActivity;

public class MakeupHomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String FROM_STARTUP_KEY = "EXTRA_FROM_STARTUP";
    public static final String FROM_NOTIFICATION_KEY = "EXTRA_FROM_NOTIFICATION";

    // app 退出前时间戳
    private long lastBackPressTime;
    /**
     * Assigned in initViews; onBackPressed and onNewIntent close it, and the setting button opens
     * its START drawer.
     */
    private DrawerLayout drawerLayout;
    // 照片和相机按钮
    private ImageView selectPhotoButton;
    /**
     * Also handed to the camera FlyToCornerAnimator when that animator is first built.
     */
    private ImageView cameraButton;
    // 动画相关
    private View cameraAnimBg;
    /**
     * These six views stay null until initAnimViews inflates animViewStub; a null cameraAnimLayout
     * is how the code tells that inflation has not happened yet.
     */
    private View cameraAnimIcon;
    private View cameraAnimLayout;
    private View albumAnimBg;
    private View albumAnimIcon;
    private View albumAnimLayout;
    /**
     * Inflated at most once, because initAnimViews inflates it only while cameraAnimLayout is
     * still null.
     */
    private ViewStub animViewStub;
    /**
     * Built lazily on the first tap and reused afterwards; each end listener opens the camera or
     * album screen.
     */
    private FlyToCornerAnimator cameraAnimator;
    private FlyToCornerAnimator albumAnimator;
    // make-up kit 图片
    private ImageView makeupImage;
    // 广告栏
    private BannerController bannerController;
    /**
     * Created in initViews, registered in onStart for the purchases-updated action and
     * unregistered in onStop, so it only receives while the activity is started.
     */
    private PromoReceiver promoReceiver;
    /**
     * Set by showAboutFragment; together with the tag lookup there it keeps the drawer from
     * getting a second AboutFragment.
     */
    private AboutFragment aboutFragment;
    private final int startMode = 1;
    /**
     * True from onResume until onPause.
     */
    public boolean isVisible = true;

    /**
     * Written by the promotion callback started in loadTasks and read by the task response to skip
     * type 2 popups; its value there depends on which of the two asynchronous results arrives
     * first.
     */
    private boolean isPromoShown = false;

    // 万圣节皮肤
    private boolean isHalloween = false;


    /**
     * Hides makeupImage for the duration (resetAnimViews shows it again), builds the album
     * animator on first use, and posts play() to mHandler so it runs on a later pass of the
     * message queue rather than inside the click handler.
     */
    private void showAlbumAnim() {
        initAnimViews();
        makeupImage.setVisibility(View.INVISIBLE);
        if (albumAnimator == null) {
            int iconSize = getResources().getDimensionPixelSize(R.dimen.home_feature_icon_width);
            albumAnimator = new FlyToCornerAnimator(albumAnimLayout, albumAnimIcon, albumAnimBg, selectPhotoButton,
                    iconSize);
            albumAnimator.setOnEndListener(() -> mHandler.post(() -> openAlbum()));
        }
        mHandler.post(() -> albumAnimator.play());
    }

    /**
     * Same flow as showAlbumAnim but for the camera; it leaves makeupImage visible.
     */
    private void showCameraAnim() {
        initAnimViews();
        if (cameraAnimator == null) {
            int iconSize = getResources().getDimensionPixelSize(R.dimen.home_feature_icon_width);
            cameraAnimator = new FlyToCornerAnimator(cameraAnimLayout, cameraAnimIcon, cameraAnimBg, cameraButton,
                    iconSize);
            cameraAnimator.setOnEndListener(() -> mHandler.post(() -> openCamera()));
        }
        mHandler.post(() -> cameraAnimator.play());
    }

    /**
     * Uses the platform fade in/out transition.
     */
    final void openAlbum() {
        startActivity(new Intent(this, MakeupAlbumActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Passing 0, 0 turns off the window transition, so the fly-to-corner animation is the only
     * visible transition into the camera.
     */
    private void openCamera() {
        startActivity(new Intent(this, MakeupCameraActivity.class));
        overridePendingTransition(0, 0);
    }

    /**
     * Called only from initAnimViews, so the isHalloween value read in initData is applied once,
     * at inflation. The casts require the inflated layout to use ImageView and AppCompatImageView
     * for these ids; otherwise they throw ClassCastException.
     */
    private void refreshAnimImages() {
        ImageView cameraAnimIconIv = (ImageView) cameraAnimIcon;
        ImageView albumAnimIconIv = (ImageView) albumAnimIcon;
        AppCompatImageView cameraEffectIv = (AppCompatImageView) cameraAnimBg;
        AppCompatImageView seniorEffectIv = (AppCompatImageView) albumAnimBg;
        // 绑定动画图片
        if (isHalloween) {
            cameraAnimIconIv.setImageResource(R.drawable.ic_animaiton_camera_halloween);
            albumAnimIconIv.setImageResource(R.drawable.ic_animation_album_halloween);
            cameraEffectIv.setImageResource(R.color.halloween_camera_bg);
            seniorEffectIv.setImageResource(R.color.halloween_album_bg);
        } else {
            cameraAnimIconIv.setImageResource(R.drawable.ic_animation_camera);
            albumAnimIconIv.setImageResource(R.drawable.ic_home_photo);
            cameraEffectIv.setImageResource(R.color.color_ff813c);
            seniorEffectIv.setImageResource(R.color.color_3dd5e7);
        }
    }

    /**
     * 是否跳转到付费页面
     */
    private boolean shouldShowPayPage() {
        // Returns true only with a network connection and without an unlock. Every false result
        // also sets show_pay_page_next_session, which makes showOnboarding try again on a later
        // launch.
        if (NetUtils.isNetworkAvailable(this) && !PurchaseManager.UnlockChecker.isUnlocked()) {
            return true;
        } else {
            PreferenceHelper.getInstance().putBoolean("show_pay_page_next_session", true);
            return false;
        }
    }

    /**
     * Shows nothing when the free flag is on or AppUtils reports that no icon switch is needed.
     */
    private void showIconSwitchDialog() {
        if (PurchaseFreeUtilsKt.isFreeEnabled()) {
            return;
        }
        if (!AppUtils.needIconSwitch(this)) {
            return;
        }
        // Confirming swaps which startup component is enabled as the launcher entry.
        ConfirmDialog.with(this)
                .setMessage(R.string.content_popup_alert_icon_switch)
                .setTitle(R.string.title_popup_alert_icon_switch)
                .setPositiveText(R.string.primary_ok)
                .setPositiveListener((ConfirmDialog.PopupClickListener) view -> {
                    // The $VIP component is enabled before the default one is disabled. If
                    // either call throws, the catch enables the default component again, so a
                    // launcher entry remains.
                    try {
                        AppUtils.enableComponent(mActivity,
                                "palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity$VIP");
                        AppUtils.disableComponent(mActivity,
                                "palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity");
                    } catch (Throwable e) {
                        AppUtils.enableComponent(mActivity,
                                "palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity");
                        DebugLog.exception(TAG, e);
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Deletes the two cached advert files in the "files" directory; SsAdvertBean is the file
     * loadTaskAd writes. Called when the task request fails or returns no tasks.
     */
    private void clearAdvertCache() {
        String path = PathUtils.getDirPath("files") + "advertBean";
        FileUtils.delete(path);
        String sspath = PathUtils.getDirPath("files") + "SsAdvertBean";
        FileUtils.delete(sspath);
    }

    /**
     * Case 1 equals MESSAGE_WHAT_REFRESH_ADVS: it preloads the app wall image URL that loadAdverts
     * puts in msg.obj. Other message codes fall through to the superclass only.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            /* 刷新广告 */
            case 1:
                String app_wall_ad_url = (String) msg.obj;
                ImageLoader.getInstance().preload(this, app_wall_ad_url);
                break;
        }
    }

    /**
     * Reads two boolean extras. The editor launch is guarded by a null savedInstanceState, so an
     * activity recreated from saved state does not open the editor a second time.
     */
    private void handleIntentExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        boolean needClearTop = intent.getBooleanExtra(FROM_NOTIFICATION_KEY, false);
        if (needClearTop) {
            //通知栏重启logo界面
            MakeupStartupActivity.prewarmExecutor();
        }
        boolean use2Album = intent.getBooleanExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", false);
        if (use2Album && savedInstanceState == null) {
            //直接启动到编辑页面
            Intent goAlbumIntent = new Intent(this, MakeupEditActivity.class);
            goAlbumIntent.putExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", true);
            goAlbumIntent.putExtra("EXTRA_FROM_MODEL_PHOTO", true);
            startActivity(goAlbumIntent);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // On failure it finishes and returns before EventBus registration and view setup, so
        // nothing later in this method runs.
        if (!JNIConfig.isApplicationLegal()) {
            ToastUtils.show(this, getString(R.string.app_illegal));
            finish();
            return;
        }

        // Must be read before the animation views are inflated, because refreshAnimImages chooses
        // its images from this flag.
        isHalloween = PreferenceHelper.getFlag(this, "activity_halloween");

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        handleIntentExtras(savedInstanceState);

        // Must precede loadAdverts, which calls into the bannerController created here.
        initViews();

        scheduleNotification();
        handleLinkIntent();

        uploadPushToken();

        // meraAD must exist before any click reaches onClick, which calls delayAds on it.
        meraAD = new Meri_Add_Wali_Class(this);

        checkOnboardingAndRenewal();

        // 检查购买状态
        AppUtils.checkPurchaseStatus(this);
        // Starts several requests that run independently; nothing here waits for them.
        loadAdverts();
        // 尝试向google play报告无法请求服务器的支付.
        PurchaseReporterKt.reportUnreportedPurchases();
        EventTracker.logEvent("homepage_view");
        DebugLog.d("", "app start times:" + SystemClock.currentThreadTimeMillis());

        initRedDot();
    }

    /**
     * Reads the bokeh_test A/B value with default "eraser". Only "smart_select" adds the
     * SmartSelect red dot, so an unset value ("eraser") adds nothing.
     */
    private void initRedDot() {
        String key = AbTestConfig.getConfigString("bokeh_test", "eraser");
        if (TextUtils.equals("smart_select", key)) {
            RedDotManager.INSTANCE.addDot(new RedDot.DotTools.DotBokeh.SmartSelect());
        }
    }

    /**
     * Created in initData; delayAds is called after every camera or album tap.
     */
    Meri_Add_Wali_Class meraAD;

    /**
     * Incremented on each onResume and reset to 0 when it reaches 3, so the logged values cycle 1,
     * 2, 3, then 1 again.
     */
    int count;

    /**
     * Opens the album directly, skipping the animation that onClick plays.
     */
    public void clickMakeup(View v) {
        openAlbum();
    }


    /**
     * Opens the camera directly, skipping the animation that onClick plays.
     */
    public void clickCamera(View v) {
        openCamera();
    }


    /**
     * Passes false as the second argument to RateApp.showRateNow.
     */
    public void clickRate(View v) {
        RateApp.showRateNow(this, false);
    }

    public void clickAds(View v) {
    }

    public void clickMoreApps(View v) {
    }

    /**
     * Must match the case label in handleMessage.
     */
    private static final int MESSAGE_WHAT_REFRESH_ADVS = 1;

    /**
     * Loads banners, requests app wall adverts only when the free flag is off, always requests the
     * startup background adverts, then hands off to loadTasks. The requests are asynchronous, so
     * their callbacks may arrive in any order.
     */
    private void loadAdverts() {
        bannerController.loadBanners();
        final boolean isFreeEnabled = PurchaseFreeUtilsKt.isFreeEnabled();
        if (!isFreeEnabled) {
            /**
             * app wall 广告
             */
            AdvertApi.requestAdverts(new ApiCallback<AdvertInfos>() {
                @Override
                public void onResponse(boolean success, String msg, String errorCode, DataModel<AdvertInfos> data) {
                    DebugLog.d(HttpManager.TAG, "onCallback success:" + success);
                    if (success) {
                        AdvertInfos adverts = data.data;
                        // Only the first advert's picture is used. A message goes out only when
                        // the URL is non-empty and differs from the stored one: for example, a
                        // stored "" and a new URL save the URL and trigger a preload, while the
                        // same URL on the next launch does nothing.
                        if (adverts.getAdInfos().size() > 0) {
                            String app_wall_ad_url = adverts.getAdInfos().get(0).getAdPicture();
                            String mPreAppWallAdUrl = PreferenceHelper.getInstance().getString("app_wall_ad_url", "");
                            if ((!TextUtils.isEmpty(app_wall_ad_url)) && (!app_wall_ad_url.equals(mPreAppWallAdUrl))) {
                                PreferenceHelper.getInstance().putString("app_wall_ad_url", app_wall_ad_url);
                                //发送Message刷新
                                Message msg2 = Message.obtain();
                                // Sent through mHandler so the preload runs in handleMessage.
                                msg2.what = MESSAGE_WHAT_REFRESH_ADVS;
                                msg2.obj = app_wall_ad_url;
                                mHandler.sendMessage(msg2);
                            }

                        }
                    }

                }
            }, isFreeEnabled, AdIds.AppWallIcon);
        }

        // Reset before the request, so after a successful response the flag is true only if that
        // response has an item with replaceAd 1; after a failed one it stays false.
        AdDisplayCounter.getInstance().putBoolean("replace_ad", false);

        /**
         * 启动背景广告
         */
        AdvertApi.requestAdverts(new ApiCallback<AdvertInfos>() {
            @Override
            public void onResponse(boolean success, String msg, String errorCode, DataModel<AdvertInfos> data) {
                if (success) {
                    AdvertInfos adverts = data.data;
                    if (adverts.getAdInfos().size() > 0) {
                        // Every item's picture is preloaded with the application context, and any
                        // exception from the preload is swallowed, so one bad URL does not stop
                        // the others.
                        for (int i = 0; i < adverts.getAdInfos().size(); i++) {
                            String app_wall_ad_url = adverts.getAdInfos().get(i).getAdPicture();

                            // A single item with replaceAd 1 is enough to set the flag for the
                            // whole list.
                            if (adverts.getAdInfos().get(i).getReplaceAd() == 1) {
                                AdDisplayCounter.getInstance().putBoolean("replace_ad", true);
                            }
                            if (!TextUtils.isEmpty(app_wall_ad_url)) {
                                try {
                                    ImageLoader.getInstance().preload(BaseApplication.getApplication(), app_wall_ad_url);
                                } catch (Exception e) {
                                    // 崩溃保护
                                }
                            }
                        }
                    }
                }
            }
        }, isFreeEnabled, AdIds.SSPagePlaceholder);

        /**
         * 启动广告
         */
        loadTasks();
    }


    private void showAboutFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Three guards: no field yet, activity not finishing, and no fragment with this tag.
        // Drawer slides call this repeatedly, and each call after the first is a no-op.
        if (aboutFragment == null && !isFinishing() && fm.findFragmentByTag("AboutFragment") == null) {
            aboutFragment = new AboutFragment();
            fm.beginTransaction().replace(R.id.fragment_about, aboutFragment, "AboutFragment").commit();
        }
    }

    // 首次使用时填充动画布局
    private void initAnimViews() {
        // The layout parameters are cast to RelativeLayout.LayoutParams and forced to match the
        // parent, so the animation container covers the whole screen.
        if (cameraAnimLayout == null) {
            View animContainer = animViewStub.inflate();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animContainer.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            animContainer.setLayoutParams(layoutParams);
            cameraAnimLayout = animContainer.findViewById(R.id.home_camera_anim_fl);
            cameraAnimIcon = animContainer.findViewById(R.id.home_camera_ic_anim_iv);
            cameraAnimBg = animContainer.findViewById(R.id.home_camera_bg_anim_civ);
            albumAnimLayout = animContainer.findViewById(R.id.home_senior_anim_fl);
            albumAnimIcon = animContainer.findViewById(R.id.home_senior_ic_anim_iv);
            albumAnimBg = animContainer.findViewById(R.id.home_senior_bg_anim_civ);
            refreshAnimImages();
        }
    }

    /**
     * Finds the views, makes this activity the click listener for the setting, camera and album
     * buttons, builds the banner controller and creates the promoReceiver that onStart registers.
     */
    private void initViews() {
        // 侧面板
        drawerLayout = findViewById(R.id.drawer_layout);
        animViewStub = findViewById(R.id.vs_home_anim_container);

        // 侧面板相关按钮
        findViewById(R.id.iv_home_setting).setOnClickListener(this);
        // 照片和相机按钮
        cameraButton = findViewById(R.id.iv_btn_home_camera);
        cameraButton.setOnClickListener(this);
        selectPhotoButton = findViewById(R.id.iv_btn_home_select_photo);
        selectPhotoButton.setOnClickListener(this);
        // make-up kit
        makeupImage = findViewById(R.id.makeup_img);
        // 侧面板滑动时加载关于页面
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The about page is only built when the drawer first starts to slide or the
                // setting button is tapped.
                showAboutFragment();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });

        ViewPager vpBanner = findViewById(R.id.vp_home_banner);
        // Sets the banner height to the screen width, giving a square pager: a 1080 px wide screen
        // gets a 1080 px tall banner.
        vpBanner.getLayoutParams().height = DimenUtils.getScreenWidth();
        RecyclerView rvBannerPoint = findViewById(R.id.rv_point);
        bannerController = new BannerController(vpBanner, new AdvertPagerAdapter(
                getSupportFragmentManager()), rvBannerPoint);
        //Promotion
        promoReceiver = new PromoReceiver();
        onViewsInitialized();
    }

    private void onViewsInitialized() {
    }


    /**
     * 检查并上传推送的token
     */
    private void uploadPushToken() {
        // The result is ignored, so a failed upload is not retried here.
        PushTokenApi.uploadToken(new ApiCallback<PushTokenInfos>() {
            @Override
            public void onResponse(boolean success, String msg,
                          String errorCode, DataModel<PushTokenInfos> data) {
                // ignore
            }
        });
    }

    /**
     * FLAG_CANCEL_CURRENT plus am.cancel replace any earlier alarm, so each home launch leaves one
     * pending reminder. In beta builds it fires 10 minutes from now. Otherwise the time is set to
     * 20:00:00 today and moved 7 days on: a launch on Monday at 09:15 schedules the following
     * Monday at 20:00.
     */
    private void scheduleNotification() {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                0,
                new Intent("palma.perfect.makeovercamera.magic.photo.editor.PushNotification").setClass(this, AlarmReceiver.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (AppUtils.isBeta()) {
            // 使用AlarmManager定时发送本地通知
            calendar.add(Calendar.MINUTE, 10);
        } else {
            // 在晚上8点发送通知
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            // Milliseconds keep the current value, since only hour, minute and second are set.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // 应用到7天后
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }
        am.cancel(pendingIntent);
        // RTC_WAKEUP uses wall-clock time and wakes the device. set() is one-shot, and on newer
        // platform versions its delivery time may be inexact.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * 检查usedToBeAMembership和会费马上过期用户
     */
    private void checkRenewalExpiry() {
        // 只有购买成为付费用户过的才走这里
        // 已经是付费用户，不走这里
        if (PurchaseFreeUtilsKt.isFreeEnabled() || !PurchaseFreeUtilsKt
                .isUsedToBeMember()) {
            // Only users who were members before and do not currently have the free flag go
            // further.
            return;
        }
        // 如果已经弹出过，不走这里
        if (PurchaseFreeUtilsKt.hasShownExpiredPayDialog()) {
            return;
        }
        // 判断是否满足弹出条件
        boolean shouldShowDialog = DialogShowPolicy.shouldShowDialog(PreferenceHelper
                .isFirstLaunch(this), 5);
        // DialogShowPolicy decides from the first-launch flag and the value 5; a false result
        // skips the renewal page this time.
        if (!shouldShowDialog) {
            return;
        }
        // The flag is stored right after opening, so the hasShownExpiredPayDialog check above
        // stops any later launch from opening this page again.
        PurchaseNavigator.openPurchase(this, PurchaseInfo.PurchaseType.RENEWAL_EXP);
        PurchaseFreeUtilsKt.setHasShownExpiredPayDialog(true);
    }

    private void showOnboarding() {
        AppStatus mAppStatus = PreferenceHelper.getAppStatus(this, false);
        boolean showAgain = PreferenceHelper.getInstance()
                .getBoolean("show_pay_page_next_session", false);
        // A null AppStatus counts as not first run.
        boolean isFirstRun = mAppStatus != null && 1 == mAppStatus.getStatus();
        DebugLog.e(TAG, "onboarding-showAgain = " + showAgain);
        DebugLog.e(TAG, "onboarding-isFirstRun = " + isFirstRun);
        // Continues only when the pay page was deferred from an earlier session or the app status
        // marks a first run.
        if ((!showAgain) && (!isFirstRun)) {
            return;
        }
        boolean isMembershipPaid = PurchaseFreeUtilsKt.isFreeEnabled();
        DebugLog.e(TAG, "onboarding-isMembershipPaid = " + isMembershipPaid);
        // Calling this has a side effect: with no network or an existing unlock it sets the
        // deferral flag, so this launch stops below and a later session tries again.
        boolean checkSkuDetailIsReady = shouldShowPayPage();
        DebugLog.e(TAG, "onboarding-checkSkuDetailIsReady = " + checkSkuDetailIsReady);
        boolean isUsedToBeAMembership = PurchaseFreeUtilsKt
                .isUsedToBeMember();
        DebugLog.e(TAG, "onboarding-isUsedToBeAMembership = " + isUsedToBeAMembership);
        // Current members, former members and cases where shouldShowPayPage returned false never
        // see the new-user page.
        if (isMembershipPaid || isUsedToBeAMembership || (!checkSkuDetailIsReady)) {
            return;
        }
        // Same policy call as checkRenewalExpiry, but keyed on isFirstRun from AppStatus.
        boolean turnToShow = DialogShowPolicy.shouldShowDialog(isFirstRun, 5);
        DebugLog.e(TAG, "onboarding-turnToShow = " + turnToShow);
        if (!turnToShow) {
            return;
        }
        // Runs 500 ms later. The deferral flag is cleared inside this runnable, so it stays set
        // until the page has actually been started.
        mHandler.postDelayed(() -> {
            startActivity(new Intent(mActivity, NewUserPayActivity.class));
            overridePendingTransition(R.anim.up_in, android.R.anim.fade_out);
            PreferenceHelper.getInstance().putBoolean(
                    "show_pay_page_next_session", false);
        }, 500);
    }

    /**
     * 检查并跳转onboarding页面
     */
    private void checkOnboardingAndRenewal() {
        // Onboarding is checked before the renewal page; both go through DialogShowPolicy.
        showOnboarding();
        checkRenewalExpiry();
    }


    @Override
    protected void initWidgets() {

    }

    @Override
    protected int getLayoutRes() {
        // Layout resource handed to BaseFragmentActivity.
        return R.layout.activity_main;
    }

    /**
     * The null checks are needed because both animators and makeupImage may not exist yet (lazy
     * creation, or initData returning early).
     */
    private void resetAnimViews() {
        if (cameraAnimator != null) {
            cameraAnimator.hide();
        }
        if (albumAnimator != null) {
            albumAnimator.hide();
        }
        if (makeupImage != null) {
            makeupImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resetting the animations means that coming back from the camera or album shows the plain
     * home screen instead of the final animation frame.
     */
    @Override
    protected void onResume() {
        super.onResume();
        count++;

        Log.e("AdsUtils", "count show more app: " + count);
        if (count == 3) {
            count = 0;
        }

        resetAnimViews();
        isVisible = true;
        bannerController.resume();
        LanguageUtil.applyLanguage();
    }


    /**
     * Pauses the banner; onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        bannerController.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /* 打开了主页的时候，需要收起侧边栏 */
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && drawerLayout != null) {
            // Closes the drawers after 1000 ms, and only for intents with FLAG_ACTIVITY_CLEAR_TOP.
            // The drawerLayout null check covers the case where initData returned before initViews
            // ran.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawers();
                }
            }, 1000);
        }
    }

    /**
     * Does nothing for a null or empty "link" extra. Scheme URLs go to
     * PurchaseNavigator.openScheme, and any other URL is opened in WebActivity under the "url"
     * extra.
     */
    private void handleLinkIntent() {
        String url = getIntent().getStringExtra("link");
        if (!TextUtils.isEmpty(url)) {
            if (UrlUtil.isSchemeUrl(url)) {
                PurchaseNavigator.openScheme(this, url);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Registration here is undone in onStop, so the receiver only listens while the activity
        // is visible.
        registerReceiver(promoReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(promoReceiver);
        // Resets the dialog policy's show state on every stop, then calls getAppStatus with true,
        // whereas showOnboarding reads it with false.
        DialogShowPolicy.resetDialogShowStatus();
        PreferenceHelper.getAppStatus(this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs; no request code is handled here.
        DebugLog.info(TAG, "onActivityResult: " + requestCode + ", resultCode: " + resultCode);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it needs two presses within 2000 ms to
        // finish: with lastBackPressTime at 0 the first press always records the time and shows
        // the rate prompt, a second press 1500 ms later finishes, and one 2500 ms later restarts
        // the cycle.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            DebugLog.d(TAG, "onBackPressed closeDrawers...");
        } else if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            lastBackPressTime = System.currentTimeMillis();
            RateApp.showRateLater(this, 1, true);
        } else {
            DebugLog.d(TAG, "onBackPressed finish...");
            finish();
        }
    }

    /**
     * 收到付费成功后，刷新广告栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // Delivered on the main thread. Only ALL_IAP purchases are acted on: a FilterToggle(true)
        // event is posted, then the banners are refreshed and loaded again.
        PurchaseInfo.PurchaseType purchaseType = event.getPurchaseType();
        boolean isAllInAppPurchase = PurchaseInfo.PurchaseType.ALL_IAP == purchaseType;
        if (!isAllInAppPurchase) return;
        EventBus.getDefault().post(new FilterToggle(true));
        // 广告栏刷新
        bannerController.refreshBanners();
        // 重新加载广告栏
        bannerController.loadBanners();
    }

    @Override
    public void onClick(View v) {
        // Camera and album taps start their animation flow and call delayAds. The setting tap
        // opens the drawer, builds the about page, removes the MyKit red dot, may offer the icon
        // switch, and logs an event.
        switch (v.getId()) {
            /* 拍照 */
            case R.id.iv_btn_home_camera:
                startCameraFlow();
                meraAD.delayAds();
                break;
            /* 相册 */
            case R.id.iv_btn_home_select_photo:
                startAlbumFlow();
                meraAD.delayAds();
                break;
            /* 侧边栏设置 */
            case R.id.iv_home_setting:
                drawerLayout.openDrawer(Gravity.START);
                showAboutFragment();
                RedDotManager.INSTANCE.removeDot(RedDot.MyKit.class.getName());
                showIconSwitchDialog();
                EventTracker.logEvent("settings_enter");
                break;
        }
    }

    private void startAlbumFlow() {
        showAlbumAnim();
    }

    private void startCameraFlow() {
        showCameraAnim();
    }

    /**
     * Ignored while finishing. bannerController is null-checked because it is only created in
     * initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerDataRefreshEvent(final AdvertChangedEvent event) {
        if (isFinishing()) return;
        if (bannerController != null) bannerController.refreshBanners();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MembershipEvent event) {
        AppUtils.checkPurchaseStatus(this);
    }

    // 检查通知、首发广告栏、优惠券
    private void loadTasks() {
        // The promotion check and the task request below start together; the callback sets
        // isPromoShown, which the task response reads.
        PromotionDialogKt.checkAndShowPromotionDialog(this, "Home",
                new PromotionCallback() {
                    @Override
                    public void onResult(boolean shown) {
                        isPromoShown = shown;
                    }
                });
        // Type 1 tasks load a task advert; type 2 tasks request a popup unless a promotion was
        // already shown. Any type 2 task, even a skipped one, suppresses the normal popup.
        // Example: tasks [type 1, type 2] with isPromoShown true give one advert request and no
        // popup at all.
        TaskApi.requestTasks(new ApiCallback<TaskInfos>() {
            @Override
            public void onResponse(boolean success, String msg, String errorCode, DataModel<TaskInfos> model) {
                if (success) {
                    boolean promoAdPopupRequested = false;
                    TaskInfos tasks = model.data;
                    // An empty task list or a failed request clears the cached advert files and
                    // falls back to the normal popup.
                    if (tasks.getTaskInfos().size() > 0) {
                        for (int i = 0; i < tasks.getTaskInfos().size(); i++) {
                            TaskBean task = tasks.getTaskInfos().get(i);
                            if (task.getTaskType() == 1) {
                                loadTaskAd(task);
                            } else if (task.getTaskType() == 2) {
                                // 弹窗广告
                                promoAdPopupRequested = true;
                                if (isPromoShown) {
                                    continue;
                                }
                                PromotionDialogKt.requestTaskPopUpDialog(MakeupHomeActivity.this,
                                        task.getMaterialId());
                            }
                        }
                    } else {
                        clearAdvertCache();
                    }
                    if (!promoAdPopupRequested) {
                        PromotionDialogKt.requestNormalPopUpDialog(MakeupHomeActivity.this);
                    }
                } else {
                    clearAdvertCache();
                    PromotionDialogKt.requestNormalPopUpDialog(MakeupHomeActivity.this);
                }
            }
        });
    }


    /**
     * Requests the adverts for one task's material id and acts only on the first returned advert,
     * either as a homepage advert or as the startup placeholder.
     */
    private void loadTaskAd(final TaskBean taskBean) {
        AdvertApi.requestTaskAdverts(new ApiCallback<AdvertInfos>() {
            @Override
            public void onResponse(boolean success, String msg, String errorCode, DataModel<AdvertInfos> data) {
                if (success) {
                    AdvertInfos adverts = data.data;
                    if (adverts.getAdInfos().size() > 0) {
                        AdvertBean advert = adverts.getAdInfos().get(0);
                        if (advert.getAdId() == AdIds.AppHomepage.getAdId()) {
                            //如果不是0，是别的非负数表示有限制
                            // 有些服务器设置的是-1
                            if (advert.getDisplayTimes() > 0) {
                                // A positive displayTimes caps how often the advert shows; 0 or
                                // negative values, such as -1 from the server, mean no cap. The
                                // count is read from AdDisplayCounter under the material id as a
                                // string key.
                                int shownCount =
                                        AdDisplayCounter.getInstance().getInt("" + taskBean
                                                .getMaterialId(), 0);
                                // Example: displayTimes 3 with 3 already shown marks the advert
                                // expired; with 2 shown it is marked as not yet counted.
                                if (advert.getDisplayTimes() <= shownCount) {
                                    advert.setExpired(true);
                                } else {
                                    advert.setHasCounted(false);
                                }
                            } else {
                                advert.setHasCounted(false);
                            }
                            // Subscription status 0 shows the advert to everyone, 1 only when the
                            // free flag is off, and any other value only when it is on. An advert
                            // marked expired above still goes through this check.
                            if (advert.getSubscriptionStatus() == 0) {
                                showAdvert(advert);
                            } else if (advert.getSubscriptionStatus() == 1) {
                                //如果是免费用户
                                if (!PurchaseFreeUtilsKt.isFreeEnabled()) {
                                    showAdvert(advert);
                                }
                            } else {
                                //如果订阅户
                                if (PurchaseFreeUtilsKt.isFreeEnabled()) {
                                    showAdvert(advert);

                                }
                            }
                        } else if (advert.getAdId() == AdIds.SSPagePlaceholder.getAdId
                                ()) {
                            // The placeholder advert is written to the SsAdvertBean file under the
                            // same subscription rule; clearAdvertCache deletes that file.
                            String path = PathUtils.getDirPath("files") + "SsAdvertBean";
                            if (advert.getSubscriptionStatus() == 0) {
                                FileUtils.writeObject(path, advert);
                            } else if (advert.getSubscriptionStatus() == 1) {
                                //如果是免费用户
                                if (!PurchaseFreeUtilsKt.isFreeEnabled()) {
                                    FileUtils.writeObject(path, advert);
                                }
                            } else {
                                //如果订阅户
                                if (PurchaseFreeUtilsKt.isFreeEnabled()) {
                                    FileUtils.writeObject(path, advert);
                                }
                            }
                        }
                    } else {
                        // An empty advert list clears AdvertManager's valid adverts; a failed
                        // request leaves them unchanged.
                        AdvertManager.getInstance().clearValidAdverts();
                    }
                }
            }
        }, taskBean.getMaterialId());
    }

    /**
     * runOnUiThread runs the add immediately when already on the UI thread and posts it otherwise,
     * so AdvertManager is always changed on the UI thread.
     */
    private void showAdvert(final AdvertBean advert) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdvertManager.getInstance().addAdvert(advert);
            }
        });
    }


}
