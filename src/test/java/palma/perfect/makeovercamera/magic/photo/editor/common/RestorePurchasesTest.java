/*
 * Hosts AboutFragment, the home's settings drawer, in a bare FragmentActivity and taps three of
 * its buttons. It checks the toast shown for a restore when billing cannot be set up, and the
 * purchase type each PayActivity start carries. tap waits out ClickGuard before every click,
 * because the guard's timing carries over between tests.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.makeup.library.common.util.ClickGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayActivity;

/** The settings drawer of the home screen (the home itself refuses to run: JNIConfig's licence check). */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {

    private FragmentActivity host;
    private AboutFragment settings;

    @Before
    public void openSettings() {
        // A plain FragmentActivity is enough because the fragment is added straight to the content
        // view.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        settings = new AboutFragment();
        // commitNow adds the fragment synchronously, so requireView works right after this line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        ShadowLooper.idleMainLooper();
    }

    private void tap(int id) {
        // Done before every lookup and click so that the guard never treats this tap as a repeat.
        waitOutClickGuard();
        View button = settings.requireView().findViewById(id);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void restoringFromSettingsWithoutPlayReportsTheSetupFailureAndUnlocksNothing() {
        tap(R.id.btn_restore_purchases);
        assertEquals(host.getString(R.string.google_play_setup_failure), ShadowToast.getTextOfLatestToast());
        // The failed restore leaves the free unlock off.
        assertFalse(PurchaseFreeUtilsKt.isFreeEnabled());
    }

    @Test
    public void theSubscriptionBannerOpensThePayPage() {
        tap(R.id.subscriptionLayout);
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PurchaseInfo.PurchaseType.SETTINGS_BANNER, pay.getSerializableExtra("purchase_type"));
    }

    @Test
    public void theVipIconSwitchOffersTheSubscriptionForTheVipIcon() {
        tap(R.id.touch_view_change_app);
        // The VIP offer is shown through the fragment's child manager, not through the host's.
        DialogFragment offer = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("VipLauncherDialog");
        offer.requireView().findViewById(R.id.vip_launcher_btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PurchaseInfo.PurchaseType.HOME_VIP_ICON, pay.getSerializableExtra("purchase_type"));
        // Pressing OK also removes the offer dialog.
        assertFalse(offer.isAdded());
    }

    /** Each test's clock starts at the same time, so an earlier test's tap could make the next one a double tap. */
    private static void waitOutClickGuard() {
        // Advances the shadow clock one second at a time until the guard stops reporting a fast
        // click; the extra second afterwards puts the coming tap a full second past the guard's
        // last check.
        while (ClickGuard.isFastClick()) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }
}
