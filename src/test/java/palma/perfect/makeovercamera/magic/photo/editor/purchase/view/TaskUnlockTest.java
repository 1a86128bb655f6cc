/*
 * Exercises the dialog that unlocks the bokeh tool through a share task. Setup shows a fresh
 * dialog on a new activity, and its listener appends every reported Boolean to unlocks. Each test
 * opens the share panel with btnDoTask, picks a share target and advances the main looper by one
 * second before checking the listener results and the stored unlock state. A completed share must
 * mark the key unlocked in PreferenceHelper and report false, while the checks in
 * PurchaseFreeUtilsKt stay false. A share to an app that is not installed must change nothing.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.SharePresenterImpl;

@RunWith(RobolectricTestRunner.class)
public class TaskUnlockTest {

    private static final String KEY = "palma.perfect.makeovercamera.magic.photo.editor.unlock_bokeh";

    private FragmentActivity activity;
    private TaskUnlockDialog dialog;
    /**
     * The method reference unlocks::add passed to newInstance fills this list, one entry per
     * listener call, in order.
     */
    private final List<Boolean> unlocks = new ArrayList<>();

    @Before
    public void showTaskDialog() throws Exception {
        // ButterKnife's click debouncer is re-enabled by a post on the main looper that an earlier test may have left unrun.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The target given is null, so the field is static, and the change reaches every debounced
        // listener in this JVM, not only this dialog's.
        enabled.setBoolean(null, true);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PurchaseInfo info = new PurchaseInfo();
        info.type = PurchaseInfo.PurchaseType.BOKEH;
        info.title = KEY;
        dialog = TaskUnlockDialog.newInstance(info, false, new SharePresenterImpl(activity), unlocks::add);
        dialog.show(activity.getSupportFragmentManager(), TaskUnlockDialog.TAG);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Looks the view up in the dialog's own layout. requireView throws if the dialog has no view
     * yet, so this only works after setup has idled the looper.
     */
    private View view(int id) {
        return dialog.requireView().findViewById(id);
    }

    @Test
    public void aCompletedShareRecordsTheTaskAndReportsItWithoutAPurchase() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // This registers com.whatsapp with Robolectric's package manager so the dialog sees that
        // app as installed; the other test installs nothing.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);

        view(R.id.btnDoTask).performClick();
        ShadowLooper.idleMainLooper();
        // The share targets sit inside this container, so it has to be visible after btnDoTask
        // before a target can be clicked.
        assertEquals(View.VISIBLE, view(R.id.purchase_share_container_ll).getVisibility());
        view(R.id.purchase_share_whatsapp).performClick();
        // getNextStartedActivity returns the intent the click started and removes it from the
        // queue; null here would mean no share was sent.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        // This advances the clock by one second, running posts that are due by then, because the
        // test expects the task result after a delay rather than right at the click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, unlocks.size());
        assertFalse(unlocks.get(0));
        // The unlock is expected only in preferences under KEY: the purchase-side state must
        // report neither this key unlocked nor free mode enabled.
        assertTrue(PreferenceHelper.isUnlocked(activity, KEY));
        assertFalse(PurchaseFreeUtilsKt.isUnlocked(KEY));
        assertFalse(PurchaseFreeUtilsKt.isFreeEnabled());
    }

    @Test
    public void sharingToAnAppThatIsNotInstalledCompletesNothing() {
        view(R.id.btnDoTask).performClick();
        ShadowLooper.idleMainLooper();
        // No package was installed for this target, so the click must start nothing; the second of
        // idling still gives any delayed result time to appear.
        view(R.id.purchase_share_facebook).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(unlocks.isEmpty());
        assertFalse(PreferenceHelper.isUnlocked(activity, KEY));
    }
}
