/*
 * Drives the app's entry screens under Robolectric and checks where each one sends the user: the
 * home screen's refusal, push notifications and their tap targets, the weekly alarm, the consent
 * screen, the splash advert and the logo launcher entry. Each test builds an activity, service or
 * broadcast, then reads the shadowed toast, notification manager or started-activity queue to see
 * the outcome. The before-each hook resets two preference stores, so any test that seeds
 * preferences must do it after that reset and before building the screen it checks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import palma.perfect.makeovercamera.magic.photo.editor.BuildConfig;
import palma.perfect.makeovercamera.magic.photo.editor.D_Makeup_Splashi;
import palma.perfect.makeovercamera.magic.photo.editor.MyFirebaseMessagingService;
import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.advert.MakeupActivitySplashAdvert;
import palma.perfect.makeovercamera.magic.photo.editor.advert.WebActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.gdpr.ActivityGDPRNotify1;
import palma.perfect.makeovercamera.magic.photo.editor.gdpr.ActivityGDPRNotify2;
import palma.perfect.makeovercamera.magic.photo.editor.gdpr.GdprConfig;

@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    /**
     * JUnit makes a new test instance for every test method, so this field holds the Application
     * of the test that is running, the same one whose shadowed system services and
     * started-activity queue the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPreferences() throws Exception {
        // These keep one store for the process; each test has an Application of its own.
        for (Class<?> store : new Class[]{PreferenceHelper.class, GdprConfig.class}) {
            // Both classes must declare a static field with exactly this name, or getDeclaredField
            // throws NoSuchFieldException and every test fails in setup; the null target in set
            // works only because the field is static.
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void theHomeScreenRefusesAnIllegalCopyAndCloses() {
        // Android skips onStart and onResume of an activity finished in onCreate.
        MakeupHomeActivity home = Robolectric.buildActivity(MakeupHomeActivity.class).create().get();
        // ShadowToast keeps the most recent toast, so this reads the message shown during
        // onCreate; together with isFinishing it is the only evidence, since the screen never
        // reaches onStart.
        assertEquals(home.getString(R.string.app_illegal), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPushWithALinkBecomesANotificationWhoseTapOpensHomeWithTheLink() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message carries a single data entry, named link, holding a web address.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("link", "https://example.org/offer")));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if the service posted nothing, which is how a missing notification makes
        // this test fail.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("AirBrush", shadowOf(shown).getContentTitle().toString());

        // Sending the PendingIntent only queues the start; idling the main looper lets it run
        // before the started-activity queue is read.
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeupHomeActivity.class.getName(), next.getComponent().getClassName());
        // The tapped notification must pass the link on under the same extra name, link.
        assertEquals("https://example.org/offer", next.getStringExtra("link"));
    }

    @Test
    public void aPushWithAnAppLinkTappedWhileTheAppIsInFrontOpensItInTheWebScreen() throws Exception {
        // One fake running task with the home screen as both top and base activity makes the app
        // look as if it is in front; with an app-scheme link this changes the tap target from home
        // to the web screen, and the link travels under the extra url instead of link.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, MakeupHomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("link", "airbrush://album_page")));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("airbrush://album_page", next.getStringExtra("url"));
    }

    @Test
    public void theWeeklyAlarmRestartsTheAppAtTheSplash() {
        // setClass aims the broadcast at the receiver directly, so delivery does not depend on an
        // intent filter; the action string is still set for the receiver to read.
        app.sendBroadcast(new Intent("palma.perfect.makeovercamera.magic.photo.editor.PushNotification").setClass(app, AlarmReceiver.class));
        // Robolectric delivers the broadcast on the main looper, so nothing reaches the receiver
        // until it is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(D_Makeup_Splashi.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gdprConsentAcceptedAndDeclinedSetTheProductSwitch() {
        ActivityGDPRNotify2 consent = Robolectric.buildActivity(ActivityGDPRNotify2.class).setup().get();
        // Back must leave the consent screen open: the user has to choose one of the two buttons.
        consent.onBackPressed();
        assertFalse(consent.isFinishing());
        // The right button counts as acceptance: it must turn the switch on, mark consent as
        // checked, close the screen and start home.
        consent.findViewById(R.id.gdprAlert2BtnRight).performClick();
        assertTrue(GdprConfig.getInstance().isProductSwitchOn());
        assertTrue(GdprConfig.getInstance().isUserCheckedGdpr());
        assertTrue(consent.isFinishing());
        assertEquals(MakeupHomeActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());

        // A second screen on the same GdprConfig shows that the left button turns the switch back
        // off, so the store keeps the latest answer.
        ActivityGDPRNotify2 again = Robolectric.buildActivity(ActivityGDPRNotify2.class).setup().get();
        again.findViewById(R.id.gdprAlert2BtnLeft).performClick();
        assertFalse(GdprConfig.getInstance().isProductSwitchOn());
    }

    @Test
    public void aCachedSplashAdShowsOverHomeCountsDownAndSkips() {
        // The key is splash_ad_url followed by the language code, here en; a cached value under it
        // is what makes the logo screen show the advert.
        PreferenceHelper.getInstance().put("splash_ad_url" + "en", "http://127.0.0.1/ad.png");
        MakeupStartupActivity logo = Robolectric.buildActivity(MakeupStartupActivity.class).setup().get();
        // Two starts are queued in order, the advert first and then home, which is how the advert
        // ends up over home.
        assertEquals(MakeupActivitySplashAdvert.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MakeupHomeActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());

        MakeupActivitySplashAdvert ad = Robolectric.buildActivity(MakeupActivitySplashAdvert.class).setup().get();
        // Advances the main looper clock by 1500 ms, running every delayed countdown step due by
        // then; the skip label must read 3 at that moment.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        TextView timer = ad.findViewById(R.id.tvTimer);
        assertEquals(ad.getString(R.string.ad_skip, "3"), timer.getText().toString());
        // Tapping the timer skips the rest of the countdown and closes the advert.
        timer.performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withoutASplashAdTheLogoGoesStraightHome() {
        // Called before the logo screen is built; with no advert address cached, the logo must
        // start home and nothing else.
        PreferenceHelper.getAppStatus(app, true);
        MakeupStartupActivity logo = Robolectric.buildActivity(MakeupStartupActivity.class).setup().get();
        assertEquals(MakeupHomeActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        // A null from the queue means no second activity was started.
        assertEquals(null, shadowOf(logo).getNextStartedActivity());
        assertTrue(logo.isFinishing());
    }

    /**
     * Collects the class names of activities that answer a launcher MAIN intent in this package,
     * in the order the package manager returns them.
     */
    private List<String> launcherEntries() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            names.add(entry.activityInfo.name);
        }
        return names;
    }

    private MakeupStartupActivity startLogoFromLauncher() {
        // Requires exactly two launcher entries, splash then logo, so any change to them fails
        // here before navigation is checked.
        assertEquals(Arrays.asList(D_Makeup_Splashi.class.getName(), MakeupStartupActivity.class.getName()), launcherEntries());
        // The launch intent is built by hand with setClass to act like a tap on the logo entry;
        // setup runs create through resume.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MakeupStartupActivity.class);
        return Robolectric.buildActivity(MakeupStartupActivity.class, launch).setup().get();
    }

    @Test
    public void theLogoLauncherEntryAfterAFirstInstallOpensTheOnboardingWithThreeVideoPagesAndSkipCloses() {
        MakeupStartupActivity logo = startLogoFromLauncher();
        // The first start is kept unchecked and reused as the guide's launch intent; on a first
        // install the second start is home.
        Intent onboarding = shadowOf(logo).getNextStartedActivity();
        assertEquals(MakeupHomeActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());

        MakeupFeatureGuideActivity guide = Robolectric.buildActivity(MakeupFeatureGuideActivity.class, onboarding).setup().get();
        // Idling lets the guide attach its pager fragments before the page count and the first
        // fragment are read.
        ShadowLooper.idleMainLooper();
        ViewPager pages = guide.findViewById(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        // Back is ignored by the guide; only the skip view on the first page closes it.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        Fragment first = guide.getSupportFragmentManager().getFragments().get(0);
        first.requireView().findViewById(R.id.tv_skip).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theLogoLauncherEntryAfterAnUpdateShowsTheNewProtocolInsteadOfHomeToWhoTurnedTheProductSwitchOff() {
        // Storing a version 10000 below the build's VERSION_CODE makes the saved version older
        // than the running one, so the logo treats this launch as an update.
        PreferenceHelper.getInstance().putInt("app_version", BuildConfig.VERSION_CODE - 10000);
        GdprConfig.getInstance().setProductSwitch(false);
        MakeupStartupActivity logo = startLogoFromLauncher();
        Intent next = shadowOf(logo).getNextStartedActivity();
        // The protocol screen must be the only start, replacing home, because the switch was
        // turned off before launch.
        assertEquals(ActivityGDPRNotify1.class.getName(), next.getComponent().getClassName());
        assertEquals(null, shadowOf(logo).getNextStartedActivity());

        ActivityGDPRNotify1 protocol = Robolectric.buildActivity(ActivityGDPRNotify1.class, next).setup().get();
        // The protocol screen must load the English privacy page from the app's assets into its
        // WebView.
        assertEquals("file:///android_asset/web/ABPrivacyAlert-en-20191010.html",
                shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl());
        // The switch is still off: OK asks for consent again.
        protocol.findViewById(R.id.gdprAlert1Btn).performClick();
        // Because the switch is still off, OK must open the consent screen and close the protocol
        // screen.
        assertEquals(ActivityGDPRNotify2.class.getName(), shadowOf(protocol).getNextStartedActivity().getComponent().getClassName());
        assertTrue(protocol.isFinishing());
    }
}
