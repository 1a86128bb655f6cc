/*
 * Tests the settings drawer, AboutFragment, hosted in a bare FragmentActivity: the VIP launcher
 * icon switch, the language change, the link rows, the manage-subscription row, the remove-ads
 * offer, the picture-quality tiers and the save-original box. Before and after each test the
 * static PreferenceHelper and ImageConfig stores are reset, and after each test PurchaseManager's
 * static purchase and sku maps are emptied, so that no stored setting or injected purchase reaches
 * the next test. open builds a fresh host and adds the fragment synchronously, click and confirm
 * press buttons and then idle the main looper, and next pops the host's latest started intent.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MakeupVideoHelpActivity;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseConstants;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo.PurchaseType;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.makeup.library.common.util.LanguageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.gdpr.ActivityGDPRNotify2;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;

/** The settings drawer as the home screen hosts it (home itself closes at its licence check). */
@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

    private FragmentActivity host;

    @Before
    public void freshPreferences() throws Exception {
        // PreferenceHelper keeps one store for the process; each test has an Application of its own.
        Field instance = PreferenceHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ImageConfig keeps its own static store, so the quality and save-original settings also
        // start from fresh preferences.
        Field images = ImageConfig.class.getDeclaredField("configStore");
        images.setAccessible(true);
        images.set(null, null);
    }

    @After
    public void forgetTheTestsPurchases() throws Exception {
        // Both maps are static, so a trial purchase injected by one test would otherwise show up
        // in every later test.
        for (String map : new String[]{"purchases", "skuDetails"}) {
            Field field = PurchaseManager.class.getDeclaredField(map);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        // Reset again afterwards so this class leaves no stored settings behind it.
        freshPreferences();
    }
    private AboutFragment settings;

    /**
     * Each call builds a new host and fragment, so a test can reopen the drawer to have it re-read
     * state it changed.
     */
    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        settings = new AboutFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Gives the work posted by the click one second of virtual time before the test checks
     * anything.
     */
    private void click(int id) {
        settings.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Pops the host's oldest unread started intent and returns null when none is left.
     */
    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * The confirm dialog lives in whichever manager showed it, the fragment's child manager or the
     * host's, so the caller passes it; the test fails if the dialog is missing, and otherwise
     * presses its positive button.
     */
    private static void confirm(FragmentManager manager) {
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag("ConfirmDialog");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.confirm_positive).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNonMemberGetsTheVipPromptAndKeepsTheNormalIcon() {
        open();
        click(R.id.touch_view_change_app);
        assertNotNull(settings.getChildFragmentManager().findFragmentByTag("VipLauncherDialog"));
        // A non-member is shown no switch confirmation at all.
        assertEquals(null, settings.getChildFragmentManager().findFragmentByTag("ConfirmDialog"));
        assertFalse(AppUtils.isVipIconEnabled(host));
    }

    @Test
    public void aMemberSwitchesTheLauncherToTheVipIcon() {
        open();
        // An expiry one day (86,400,000 ms) ahead, together with every feature enabled, makes the
        // user count as a member.
        PurchaseManager.INSTANCE.setMembershipExpireTime(System.currentTimeMillis() + 86_400_000L);
        PurchaseFreeUtilsKt.setAllIpaEnabled(true);
        click(R.id.touch_view_change_app);
        confirm(settings.getChildFragmentManager());
        assertTrue(AppUtils.isVipIconEnabled(host));
        // The switch works through component states: the normal startup activity is disabled while
        // the VIP icon is on.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, host.getPackageManager().getComponentEnabledSetting(
                new ComponentName(host, MakeupStartupActivity.class)));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second tap and confirm switch the launcher back to the normal icon.
        click(R.id.touch_view_change_app);
        confirm(settings.getChildFragmentManager());
        assertFalse(AppUtils.isVipIconEnabled(host));
    }

    @Test
    public void choosingGermanAsksThenStoresItAndRestartsAtHome() {
        open();
        click(R.id.ll_change_language);
        // The language list is a PopupWindow, which is read from the application's shadow.
        PopupWindow languages = shadowOf(host.getApplication()).getLatestPopupWindow();
        languages.getContentView().findViewById(R.id.language_de).performClick();
        ShadowLooper.idleMainLooper();
        // The language confirmation is shown through the host's manager, not through the
        // fragment's child manager.
        confirm(host.getSupportFragmentManager());
        assertFalse(languages.isShowing());
        assertEquals(LanguageUtil.AirBrushLanguage.DE, LanguageUtil.getLanguage(host));
        // The new language is applied to the host's resource configuration as well as stored.
        assertEquals("de", host.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent next = shadowOf(host).getNextStartedActivity();
        // After the change the app restarts at the home screen.
        assertEquals(MakeupHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aboutAndGdprRowsOpenTheirPages() {
        open();
        click(R.id.btn_web_site_url);
        assertEquals(AboutActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btn_gdpr_data);
        assertEquals(ActivityGDPRNotify2.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialAndFeedbackRowsOpenTheVideoHelpAndTheAppsSettings() {
        open();
        assertEquals(View.GONE, settings.requireView().findViewById(R.id.btn_test_control_panel).getVisibility()); // debug only
        click(R.id.btn_go_tutorial);
        assertEquals(MakeupVideoHelpActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.btn_feedback);
        Intent feedback = next();
        // The feedback row opens the system's app-details settings for this package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, feedback.getAction());
        assertEquals("package:" + host.getPackageName(), feedback.getDataString());
    }

    @Test
    public void rateFaqAndFollowRowsOpenTheirLinksAndAMissingAppIsToldApart() {
        open();
        click(R.id.btn_go_rate);
        // The rate row opens the store's details URI for this package.
        assertEquals("market://details?id=" + host.getPackageName(), next().getDataString());
        click(R.id.btn_go_faq);
        Intent faq = next();
        assertEquals("http://photo-editor.example/en/faq/", faq.getDataString());
        // The FAQ row opens a view intent for a fixed address and passes the row's title as
        // EXTRA_TITLE.
        assertEquals(host.getString(R.string.go_faq), faq.getStringExtra(Intent.EXTRA_TITLE));

        click(R.id.btn_facebook);
        assertEquals(host.getString(R.string.share_app_not_installed, host.getString(R.string.facebook)),
                ShadowToast.getTextOfLatestToast());
        // For an app that is not installed, the row shows a not-installed toast naming the app and
        // starts nothing.
        assertNull(next());
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(host.getPackageManager()).installPackage(twitter);
        click(R.id.btn_twitter);
        Intent follow = next();
        // Once its package is installed, the other social row starts an intent addressed to that
        // package with the follow URL from resources.
        assertEquals("com.twitter.android", follow.getPackage());
        assertEquals(host.getString(R.string.twitter_app_attention_url), follow.getDataString());
    }

    @Test
    public void aTrialMembersManageSubscriptionRowOpensPlaysSubscriptionHelp() throws Exception {
        open();
        // Without a trial subscription the manage row stays hidden.
        assertEquals(View.GONE, settings.requireView().findViewById(R.id.btn_manage_subscription).getVisibility());
        // The fragment is removed so that reopening builds a new view that reads the injected
        // purchase.
        host.getSupportFragmentManager().beginTransaction().remove(settings).commitNow();

        // A trial subscription, set by the test alone: billing answers unpaid here.
        String sku = PurchaseConstants.SubscriptionSkus.SKU_1_MONTH;
        PurchaseManager.INSTANCE.setMembershipExpireTime(System.currentTimeMillis() + 86_400_000L);
        PurchaseFreeUtilsKt.setAllIpaEnabled(true);
        // put writes straight into PurchaseManager's private static maps, with a purchase record
        // for the one-month sku built from JSON and an empty signature.
        put("purchases", sku, new TransactionDetails(new PurchaseInfo(
                "{\"productId\":\"" + sku + "\",\"orderId\":\"GPA.1\",\"purchaseTime\":0,\"purchaseToken\":\"token\"}", "")));
        put("skuDetails", sku, new SkuDetails(new JSONObject("{\"productId\":\"" + sku + "\",\"title\":\"Pro\","
                + "\"description\":\"\",\"type\":\"subs\",\"price\":\"$1\",\"price_currency_code\":\"USD\","
                + "\"price_amount_micros\":1000000,\"freeTrialPeriod\":\"P3D\"}")));
        open();
        View manage = settings.requireView().findViewById(R.id.btn_manage_subscription);
        assertEquals(View.VISIBLE, manage.getVisibility());
        click(R.id.btn_manage_subscription);
        // The manage row opens a fixed help page about subscriptions.
        assertEquals("https://support.google.com/googleplay/answer/7018481?hl=en&ref_topic=1689236", next().getDataString());
    }

    @SuppressWarnings("unchecked")
    private static void put(String map, String sku, Object value) throws Exception {
        Field field = PurchaseManager.class.getDeclaredField(map);
        field.setAccessible(true);
        ((Map<String, Object>) field.get(null)).put(sku, value);
    }

    @Test
    public void removeAdsOffersTheUnlockWhichOpensThePayPage() {
        open();
        click(R.id.btn_no_ads);
        // The offer is a plain Dialog, read from ShadowDialog rather than looked up by a fragment
        // tag.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();
        Intent pay = next();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PurchaseType.SETTING_REMOVE_AD, pay.getSerializableExtra("purchase_type"));
        // The offer closes once it has opened the pay page.
        assertFalse(offer.isShowing());
    }

    @Test
    public void aPickedQualityIsStoredAndShownWhileTheProTierAsksToBuy() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 MiB, that is 4 GiB, of total memory makes the default tier the higher one shown
        // below.
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        open();
        TextView quality = settings.requireView().findViewById(R.id.tv_picture_quality);
        assertEquals(host.getString(R.string.setting_image_quality_higher), quality.getText().toString());

        click(R.id.ll_picture_quality);
        ViewGroup tiers = (ViewGroup) shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        // The popup lists four tiers; index 3 is the pro tier, which asks the user to buy.
        assertEquals(4, tiers.getChildCount());
        tiers.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        // The pro tier's confirmation leads to the pay page instead of changing the setting.
        confirm(settings.getChildFragmentManager());
        Intent pay = next();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PurchaseType.PICTURE_QUALITY_PRO, pay.getSerializableExtra("purchase_type"));
        // The grade still reads 2, matching the higher label shown before the pick, so choosing
        // pro did not change it.
        assertEquals(2, ImageConfig.getPictureQualityGrade(host));

        click(R.id.ll_picture_quality);
        tiers = (ViewGroup) shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        // Tier 0 is stored as grade 0 and updates the label on the spot.
        tiers.getChildAt(0).performClick();
        assertEquals(0, ImageConfig.getPictureQualityGrade(host));
        assertEquals(host.getString(R.string.setting_image_quality_lower), quality.getText().toString());
    }

    @Test
    public void theSaveOriginalBoxIsStoredAsItIsTicked() {
        open();
        CompoundButton saveOriginal = settings.requireView().findViewById(R.id.cb_save_ori_photo);
        // The box starts unchecked because the preferences were reset before the test.
        assertFalse(saveOriginal.isChecked());
        click(R.id.cb_save_ori_photo);
        // Each click flips the stored flag to match the box.
        assertTrue(ImageConfig.isSaveOriPhoto(host));
        click(R.id.cb_save_ori_photo);
        assertFalse(ImageConfig.isSaveOriPhoto(host));
    }
}
