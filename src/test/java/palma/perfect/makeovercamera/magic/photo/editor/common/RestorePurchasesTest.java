package palma.perfect.makeovercamera.magic.photo.editor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {

    @Test
    public void restoringFromSettingsWithoutPlayReportsTheSetupFailureAndUnlocksNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AboutFragment settings = new AboutFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        ShadowLooper.idleMainLooper();

        settings.requireView().findViewById(R.id.btn_restore_purchases).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.google_play_setup_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(PurchaseFreeUtilsKt.isFreeEnabled());
    }
}
