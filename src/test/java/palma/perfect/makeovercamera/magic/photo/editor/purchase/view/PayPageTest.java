/*
 * Robolectric tests of the pay page reached by asking PurchaseNavigator to open the filter store
 * purchase. Before each test the page is built from the intent the navigator started. setup waits
 * until the prices fail to load, then moves the clock past the click guard. The tests read the
 * page's parts through component, which finds child fragments of the PayContainer by class-name
 * tag. They cover the failed-billing state and closing the page, plan selection and buying, and a
 * feature card's popup.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.http.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

@RunWith(RobolectricTestRunner.class)
public class PayPageTest {

    private PayActivity page;

    @Before
    public void openPayPage() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // openPurchase only records a started intent under Robolectric. The test checks that the
        // intent targets PayActivity and then builds the activity from it, so its extras reach the
        // page.
        PurchaseNavigator.openPurchase(app, PurchaseInfo.PurchaseType.FILTER_STORE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        String failed = page.getString(R.string.load_prices_failed);
        TextView loading = page.findViewById(R.id.subscribe_loading_view);
        // Waits up to 500 times 10 ms for the load-failed text, running main-looper tasks each
        // round.
        for (int i = 0; i < 500 && !failed.contentEquals(loading.getText()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Called after the wait, so the clock moves on from any guard check made while loading.
        waitOutClickGuard();
    }

    /**
     * Scans the activity's fragments for the first PayContainer and returns its child fragment
     * tagged with the given class name. The result is null if no child has that tag. A missing
     * container throws an AssertionError.
     */
    private Fragment component(Class<?> componentClass) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PayContainer) {
                return fragment.getChildFragmentManager().findFragmentByTag(componentClass.getName());
            }
        }
        throw new AssertionError("no PayContainer");
    }

    /** Each test's clock starts at the same time, so an earlier test's tap could make the next one a double tap. */
    private static void waitOutClickGuard() {
        // Moves the virtual clock in one-second steps until the guard stops reporting a fast
        // click. The extra second after the loop puts the test's first tap a full second past the
        // last check.
        while (ClickGuard.isFastClick()) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private SubscribeGroupComponent group() {
        return (SubscribeGroupComponent) component(SubscribeGroupComponent.class);
    }

    @Test
    public void withoutBillingThePricesFailToLoadNothingCanBeBoughtAndCloseLeaves() {
        assertEquals(page.getString(R.string.load_prices_failed),
                ((TextView) page.findViewById(R.id.subscribe_loading_view)).getText().toString());
        assertFalse(page.findViewById(R.id.subscribe_pay_btn).isEnabled());
        // Billing setup failure also shows a toast.
        assertEquals(page.getString(R.string.google_play_setup_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(PurchaseFreeUtilsKt.isFreeEnabled());

        // The cancel button finishes the page.
        page.findViewById(R.id.pay_cancel_rl).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void choosingAPlanChecksOnlyThatPlanAndBuyingItWithoutBillingUnlocksNothing() {
        SubscribeGroupComponent group = group();
        // The 12-month plan is chosen by default.
        assertEquals(SubscribeGroupComponent.SubscribeType.Subscribe_12, group.getSubscribeType());

        CheckBox month = page.findViewById(R.id.subscribe_1_month_cb);
        month.performClick();
        assertTrue(month.isChecked());
        // The chosen plan's box is disabled, so tapping it again cannot uncheck it.
        assertFalse(month.isEnabled());
        assertFalse(((CheckBox) page.findViewById(R.id.subscribe_12_month_cb)).isChecked());
        assertEquals(SubscribeGroupComponent.SubscribeType.Subscribe_1, group.getSubscribeType());

        // Calls the presenter directly to buy the chosen plan. Without billing, only the
        // setup-failure toast shows and the page stays open.
        group.mPresenter.selectSubscribeType(group.getSubscribeType());
        assertEquals(page.getString(R.string.google_play_setup_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(PurchaseFreeUtilsKt.isFreeEnabled());
    }

    @Test
    public void tappingAFeatureCardShowsThatFeatureUntilClosed() {
        RecyclerView cards = page.findViewById(R.id.recyclerview);
        // The first card is a laid-out child, which setup has already produced.
        View card = cards.getChildAt(0);
        String name = ((TextView) card.findViewById(R.id.feature_card_name)).getText().toString();
        card.performClick();
        // Runs the posted work so the popup fragment is committed before the lookup.
        ShadowLooper.idleMainLooper();

        // The popup is a child of the scroll-banner component, found under the tag
        // SubscribeFeaturePopupWindow.
        DialogFragment popup = (DialogFragment) component(PayScrollBannerComponent.class)
                .getChildFragmentManager().findFragmentByTag("SubscribeFeaturePopupWindow");
        assertEquals(name, ((TextView) popup.requireView().findViewById(R.id.tv_feature_title)).getText().toString());
        // The try button dismisses the popup, which is then no longer added.
        popup.requireView().findViewById(R.id.btn_feature_try).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isAdded());
    }
}
