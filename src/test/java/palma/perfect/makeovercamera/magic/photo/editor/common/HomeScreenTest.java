/*
 * Tests the home screen's jobs: the camera and photo buttons, the advert banner fed by
 * StandInServer or left empty when the server is unreachable, the new-user and renewal offers
 * across runs, back handling, link extras and the weekly reminder alarm. HomeBehindCheck replaces
 * initData with reflective calls to the home's private setup steps, so each test starts behind the
 * licence check. freshState and closeHome reset the process-wide PreferenceHelper store and the
 * AdvertManager cache around every test, because both outlive a single test's Application. open
 * builds and sets up the activity, startedPages drains its started intents, and await and
 * drawFrames push the main looper forward until async answers or drawer animation frames have
 * landed.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.makeup.library.http.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import palma.perfect.makeovercamera.magic.photo.editor.Meri_Add_Wali_Class;
import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.advert.WebActivity;
import palma.perfect.makeovercamera.magic.photo.editor.album.MakeupAlbumActivity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.MakeupCameraActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.AdvertManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseReporterKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.NewUserPayActivity;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayActivity;

/**
 * The home screen's jobs. Home closes at its licence check (JNIConfig refuses, see ShellScreensTest), so these
 * tests begin behind it: the activity below runs what MakeupHomeActivity.initData runs after the check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** MakeupHomeActivity whose initData starts after the licence check. */
    public static class HomeBehindCheck extends MakeupHomeActivity {
        /**
         * Sets the private isHalloween flag from the stored preference first, then invokes the
         * private steps by name in a fixed order that has to follow the order
         * MakeupHomeActivity.initData uses; meraAD, for example, is assigned only after
         * uploadPushToken and before checkOnboardingAndRenewal and loadAdverts run.
         */
        @Override
        protected void initData(Bundle savedInstanceState) {
            try {
                Field halloween = MakeupHomeActivity.class.getDeclaredField("isHalloween");
                halloween.setAccessible(true);
                halloween.set(this, PreferenceHelper.getFlag(this, "activity_halloween"));
                // The default EventBus is shared by the whole process and throws when the same
                // subscriber registers twice, so this setup must run only once per activity
                // instance.
                EventBus.getDefault().register(this);
                // handleIntentExtras is the only step that takes the saved-state Bundle; because
                // savedInstanceState has the static type Bundle, Java wraps it in a one-element
                // array even when it is null, so call still picks the Bundle overload.
                call("handleIntentExtras", savedInstanceState);
                call("initViews");
                call("scheduleNotification");
                call("handleLinkIntent");
                call("uploadPushToken");
                meraAD = new Meri_Add_Wali_Class(this);
                call("checkOnboardingAndRenewal");
                AppUtils.checkPurchaseStatus(this);
                call("loadAdverts");
                PurchaseReporterKt.reportUnreportedPurchases();
                call("initRedDot");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        /**
         * Picks the overload by vararg length: call("initViews") has length 0 and looks up the
         * no-argument method, while call(name, bundle) has length 1 and looks up the Bundle one.
         * getDeclaredMethod searches only MakeupHomeActivity itself, so each step must be declared
         * there and not inherited.
         */
        private void call(String name, Bundle... state) throws ReflectiveOperationException {
            Method method = state.length == 0 ? MakeupHomeActivity.class.getDeclaredMethod(name)
                    : MakeupHomeActivity.class.getDeclaredMethod(name, Bundle.class);
            method.setAccessible(true);
            // The cast hands the array over as the argument list: empty for the no-argument steps,
            // one element (possibly null) for the Bundle step.
            method.invoke(this, (Object[]) state);
        }
    }

    /**
     * Kept so closeHome can drive the activity to destroyed; it stays null in a test that never
     * opens home.
     */
    private ActivityController<HomeBehindCheck> controller;
    private HomeBehindCheck home;

    /** PreferenceHelper keeps one store for the process; each test has an Application of its own. */
    private static void forgetPreferences() throws ReflectiveOperationException {
        // Nulling the static instance drops the store bound to an earlier test's Application.
        Field instance = PreferenceHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void freshState() throws Exception {
        forgetPreferences();
        // The advert cache is a singleton that survives between tests, so it is emptied to let
        // banner counts start from nothing.
        AdvertManager.getInstance().clearValidAdverts();
        // Started before every test so that the requests home makes during setup reach a server.
        StandInServer.start();
    }

    @After
    public void closeHome() throws Exception {
        // Runs posted and delayed main-looper work up to five seconds of virtual time ahead before
        // the activity is torn down.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        if (controller != null) {
            // Walks the activity through pause, stop and destroy so its lifecycle ends before the
            // next test.
            controller.pause().stop().destroy();
        }
        // Cleared again afterwards so state written by this test does not reach later test classes
        // that run in the same process.
        forgetPreferences();
        AdvertManager.getInstance().clearValidAdverts();
    }

    private void open(Intent intent) {
        // setup runs create, start, resume and makes the activity visible; the no-argument open
        // passes a null intent, so Robolectric builds a default intent for the activity.
        controller = Robolectric.buildActivity(HomeBehindCheck.class, intent).setup();
        home = controller.get();
    }

    private void open() {
        open(null);
    }

    /**
     * Polls up to 500 times with a 10 ms real sleep, about five seconds of wall-clock time in all,
     * and idles the main looper on each round so answers posted back from background threads get
     * delivered. The final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private List<String> startedPages() {
        List<String> pages = new ArrayList<>();
        // Drains every intent home started since the last call, so calling it also empties the
        // queue; several tests call it only to throw away the starts made during setup.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            // Explicit intents are named by their component class, while implicit ones such as
            // scheme links are named by their data URI.
            pages.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
        }
        return pages;
    }

    /** The page of this app that Android starts for an intent. */
    private String pageFor(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the match to activities that declare the DEFAULT category,
        // which is the set startActivity chooses from for an implicit intent.
        ResolveInfo page = home.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return page == null ? null : page.activityInfo.name;
    }

    /** Robolectric draws no frames by itself; the drawer slides as frames are drawn. */
    private void drawFrames() {
        // Sixty 16 ms steps advance about 960 ms of virtual time, drawing the decor view into a
        // 100x100 bitmap after each step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void theCameraAndPhotoButtonsFlyToTheCornerThenOpenCameraAndAlbum() {
        // Written into the fresh store before open, so the status is already recorded when home's
        // setup runs.
        PreferenceHelper.getAppStatus(RuntimeEnvironment.getApplication(), true); // not the first run: no offer
        open();
        home.findViewById(R.id.iv_btn_home_camera).performClick();
        // One second of virtual time lets the icon animation finish; the camera intent is checked
        // only after that, not right after the click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View flying = home.findViewById(R.id.home_camera_anim_fl);
        assertEquals(View.VISIBLE, flying.getVisibility());
        assertTrue(home.findViewById(R.id.home_camera_ic_anim_iv).getAnimation().hasEnded());
        assertEquals(List.of(MakeupCameraActivity.class.getName()), startedPages());

        // Pausing and resuming acts as a return from the camera page, and the resume hides the
        // flying icon again.
        controller.pause().resume();
        assertEquals(View.GONE, flying.getVisibility());
        home.findViewById(R.id.iv_btn_home_select_photo).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of(MakeupAlbumActivity.class.getName()), startedPages());
    }

    @Test
    public void aSecondPhotoTapAfterReturningHidesTheMakeupPictureBehindTheFlyingIcon() {
        PreferenceHelper.getAppStatus(RuntimeEnvironment.getApplication(), true); // not the first run: no offer
        open();
        home.findViewById(R.id.iv_btn_home_select_photo).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A return from the album, after which the makeup picture is visible again.
        controller.pause().resume();
        View makeup = home.findViewById(R.id.makeup_img);
        assertEquals(View.VISIBLE, makeup.getVisibility());

        home.findViewById(R.id.iv_btn_home_select_photo).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // On the second tap the picture becomes INVISIBLE, which keeps its layout space, rather
        // than GONE.
        assertEquals(View.INVISIBLE, makeup.getVisibility());
        // Nothing drained the queue between the two taps, so both album starts are still waiting
        // in it, one for each tap.
        assertEquals(List.of(MakeupAlbumActivity.class.getName(), MakeupAlbumActivity.class.getName()), startedPages());
    }

    @Test
    public void theBannerShowsTheServersAdvertsWithADotEachAndATapOpensTheAdvertsPage() throws Exception {
        // The returned base address is the prefix for the image and page URLs checked below.
        String base = StandInServer.start();
        open();
        ViewPager banner = home.findViewById(R.id.vp_home_banner);
        RecyclerView dots = home.findViewById(R.id.rv_point);
        // The server's answer holds two adverts here, so the dot list reaches two items once it
        // has been handled.
        await(() -> dots.getAdapter().getItemCount() == 2);
        // Also waits until the app-wall image URL, base plus images/app_wall.png, is stored, which
        // shows the advert answer was fully processed.
        await(() -> (base + "images/app_wall.png").equals(PreferenceHelper.getInstance().getString("app_wall_ad_url", "")));
        ShadowLooper.idleMainLooper();
        // Throws away the starts so far so that the next intent read is the one the banner tap
        // produced.
        startedPages();
        int first = banner.getCurrentItem();
        ((AdvertFragment) banner.getAdapter().instantiateItem(banner, first)).requireView().performClick();
        ShadowLooper.idleMainLooper();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "pages/feature.html", web.getStringExtra("url"));

        // Four more seconds of virtual time make the banner advance by exactly one page.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(first + 1, banner.getCurrentItem());
    }

    @Test
    public void withTheServerOutOfReachTheBannerOffersMembershipAndATapOpensThePayPage() throws Exception {
        // Port 1 on the loopback address refuses connections, so every advert request fails
        // instead of being answered.
        System.setProperty("standin.server.url", "http://127.0.0.1:1/");
        PreferenceHelper.getAppStatus(RuntimeEnvironment.getApplication(), true);
        open();
        ViewPager banner = home.findViewById(R.id.vp_home_banner);
        // Ten rounds of 100 ms real sleep give the failure callbacks about a second to arrive and
        // be handled on the main looper.
        for (int i = 0; i < 10; i++) { // the refused requests answer (a failed answer once crashed home)
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // With no adverts loaded, the banner holds a single page: the membership offer.
        assertEquals(1, banner.getAdapter().getCount());
        startedPages();
        ((AdvertFragment) banner.getAdapter().instantiateItem(banner, 0)).requireView().performClick();
        ShadowLooper.idleMainLooper();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals("airbrush://membership", offer.getDataString());
        // pageFor resolves the scheme intent through the manifest, showing that it lands on
        // PayActivity.
        assertEquals(PayActivity.class.getName(), pageFor(offer));
    }

    @Test
    public void anOfflineFirstRunKeepsTheNewUserOfferForTheNextRunWhichShowsItOnce() {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No default network and no active network info make home see the device as offline on
        // this first run.
        shadowOf(net).setDefaultNetworkActive(false);
        shadowOf(net).setActiveNetworkInfo(null);
        open();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(startedPages().contains(NewUserPayActivity.class.getName()));
        // Instead of showing the offer, the offline run stores a flag asking for it next session.
        assertTrue(PreferenceHelper.getInstance().getBoolean("show_pay_page_next_session", false));
        controller.pause().stop().destroy();

        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The second run has a connected Wi-Fi network.
        open();
        // The offer is delayed: nothing by 400 ms after opening, but it has started by 600 ms.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(startedPages().contains(NewUserPayActivity.class.getName()));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(startedPages().contains(NewUserPayActivity.class.getName()));
        // The default is true, so reading false shows the flag was written back as false, not
        // merely missing.
        assertFalse(PreferenceHelper.getInstance().getBoolean("show_pay_page_next_session", true));
        controller.pause().stop().destroy();

        // A third run shows no offer, so the deferred offer appears only once.
        open();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(startedPages().contains(NewUserPayActivity.class.getName()));
    }

    @Test
    public void aFormerMemberIsOfferedTheRenewalOnceInsteadOfTheNewUserOffer() {
        // Marks the user as a former member before home opens.
        PurchaseFreeUtilsKt.setUsedToBeMember();
        open();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent renewal = shadowOf(home).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), renewal.getComponent().getClassName());
        assertEquals(PurchaseInfo.PurchaseType.RENEWAL_EXP, renewal.getSerializableExtra("purchase_type"));
        // Only the renewal page is started; the new-user offer does not follow it.
        assertNull(shadowOf(home).getNextStartedActivity());
        controller.pause().stop().destroy();

        // A second run starts nothing, so the renewal offer is also shown only once.
        open();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backClosesTheSettingsDrawerThenAsksForARatingThenLeaves() {
        open();
        home.findViewById(R.id.iv_home_setting).performClick();
        // The drawer slides only as frames are drawn, so it is checked after drawFrames.
        drawFrames();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_about) instanceof AboutFragment);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("ConfirmDialog")); // the new-icon note, once

        // The first back press closes the drawer without raising any dialog.
        home.onBackPressed();
        drawFrames();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The second back press raises the rating dialog and leaves the activity running.
        home.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals(home.getString(R.string.rate_app_message), shadowOf(rate).getMessage().toString());
        assertFalse(home.isFinishing());
        // Another back press while the rating dialog is up finishes home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aLinkExtraOpensAWebLinkInTheAppsBrowserAndASchemeLinkByItsPageAndTheGuideExtraTheModelPhoto() {
        // A web link in the link extra opens WebActivity with the same address in its url extra.
        open(new Intent().putExtra("link", "https://example.org/offer"));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/offer", web.getStringExtra("url"));
        controller.pause().stop().destroy();

        // A scheme link is started as an implicit intent, and the manifest routes it to the album
        // page.
        open(new Intent().putExtra("link", "airbrush://album_page"));
        Intent scheme = shadowOf(home).getNextStartedActivity();
        assertEquals("airbrush://album_page", scheme.getDataString());
        assertEquals(MakeupAlbumActivity.class.getName(), pageFor(scheme));
        controller.pause().stop().destroy();

        // The guide extra opens the editor with the model-photo flag set.
        open(new Intent().putExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", true));
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(MakeupEditActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("EXTRA_FROM_MODEL_PHOTO", false));
    }

    @Test
    public void homeSetsTheWeeklyReminderForEightInTheEveningAWeekAhead() {
        open();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The expectation is today plus seven days, compared by day of year only; across a year
        // end, Dec 29 plus 7 is Jan 5, and both sides read day 5.
        Calendar weekAhead = Calendar.getInstance();
        weekAhead.add(Calendar.DAY_OF_MONTH, 7);
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(weekAhead.get(Calendar.DAY_OF_YEAR), when.get(Calendar.DAY_OF_YEAR));
        assertEquals(20, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, when.get(Calendar.MINUTE));
        assertEquals(0, when.get(Calendar.SECOND));
        // The alarm's PendingIntent carries an explicit intent for AlarmReceiver.
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fires.getComponent().getClassName());
    }
}
