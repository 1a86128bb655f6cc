/*
 * Drives the purchase dialog under Robolectric, checking both the fragment manager and what the
 * unlock listener reports. Setup calls StandInServer.start(), builds a new activity and shows a
 * fresh dialog for the bokeh unlock. Its listener appends each callback to a shared list, and
 * setup idles the main looper so the dialog's view exists before a test touches it. One test
 * closes the dialog through its cancel view, and the other posts a subscription state change on
 * the default EventBus without clicking anything.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.makeup.library.http.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.SubscribeStateChangeEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.SharePresenterImpl;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {

    private FragmentActivity activity;
    private PurchaseDialogFragment dialog;
    /**
     * This is an ordered log of listener callbacks, each "unlock <success>" or "cancel". The tests
     * compare the whole list, so any extra or repeated callback fails them.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void showPurchaseDialog() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PurchaseInfo info = new PurchaseInfo();
        info.type = PurchaseInfo.PurchaseType.BOKEH;
        info.title = "palma.perfect.makeovercamera.magic.photo.editor.unlock_bokeh";
        dialog = PurchaseDialogFragment.newInstance(info, false, false, new SharePresenterImpl(activity),
                new PurchaseDialogFragment.UnlockListener() {
                    @Override
                    public void unlockFunction(boolean success) {
                        calls.add("unlock " + success);
                    }

                    @Override
                    public void onReplaceUnlockPresenter(PresenterContracts.UnlockPresenter presenter) {
                    }

                    @Override
                    public void onUnlockCancel() {
                        calls.add("cancel");
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), PurchaseDialogFragment.TAG);
        // DialogFragment.show only schedules its transaction, so the looper must be idled before
        // requireView() can find the inflated view.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void closingWithoutBuyingReportsACancel() {
        dialog.requireView().findViewById(R.id.pay_cancel_rl).performClick();
        // Idling lets the dismissal transaction run, so that the lookup by TAG afterwards finds
        // nothing.
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PurchaseDialogFragment.TAG));
        assertEquals(List.of("cancel"), calls);
    }

    @Test
    public void aSubscriptionBillingReportsUnlocksTheToolAndClosesWithoutACancel() {
        // No view is clicked in this test, so this event is expected to both dismiss the dialog
        // and report an unlock by itself.
        EventBus.getDefault().post(new SubscribeStateChangeEvent(
                "palma.perfect.makeovercamera.magic.photo.editor.unlock_all_12mo", 1));
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PurchaseDialogFragment.TAG));
        // The list must hold a single "unlock true" with no "cancel" after it, so closing after a
        // purchase must not also count as a cancel.
        assertEquals(List.of("unlock true"), calls);
    }
}
