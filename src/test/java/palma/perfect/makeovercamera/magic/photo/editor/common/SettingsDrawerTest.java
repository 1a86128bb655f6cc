package palma.perfect.makeovercamera.magic.photo.editor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    }
    private AboutFragment settings;

    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        settings = new AboutFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void click(int id) {
        settings.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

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
        assertEquals(null, settings.getChildFragmentManager().findFragmentByTag("ConfirmDialog"));
        assertFalse(AppUtils.isVipIconEnabled(host));
    }

    @Test
    public void aMemberSwitchesTheLauncherToTheVipIcon() {
        open();
        PurchaseManager.INSTANCE.setMembershipExpireTime(System.currentTimeMillis() + 86_400_000L);
        PurchaseFreeUtilsKt.setAllIpaEnabled(true);
        click(R.id.touch_view_change_app);
        confirm(settings.getChildFragmentManager());
        assertTrue(AppUtils.isVipIconEnabled(host));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, host.getPackageManager().getComponentEnabledSetting(
                new ComponentName(host, MakeupStartupActivity.class)));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(R.id.touch_view_change_app);
        confirm(settings.getChildFragmentManager());
        assertFalse(AppUtils.isVipIconEnabled(host));
    }

    @Test
    public void choosingGermanAsksThenStoresItAndRestartsAtHome() {
        open();
        click(R.id.ll_change_language);
        PopupWindow languages = shadowOf(host.getApplication()).getLatestPopupWindow();
        languages.getContentView().findViewById(R.id.language_de).performClick();
        ShadowLooper.idleMainLooper();
        confirm(host.getSupportFragmentManager());
        assertFalse(languages.isShowing());
        assertEquals(LanguageUtil.AirBrushLanguage.DE, LanguageUtil.getLanguage(host));
        assertEquals("de", host.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent next = shadowOf(host).getNextStartedActivity();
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
}
