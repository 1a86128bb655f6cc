package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.makeup.library.http.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import palma.perfect.makeovercamera.magic.photo.editor.R;

@RunWith(RobolectricTestRunner.class)
public class NewUserPayTest {

    @Test
    public void theOfferShowsThePlansWhosePricesBillingCannotGiveAndClosesOnDismiss() throws Exception {
        StandInServer.start();
        NewUserPayActivity offer = Robolectric.buildActivity(NewUserPayActivity.class).setup().get();
        String failed = offer.getString(R.string.load_prices_failed);
        TextView loading = offer.findViewById(R.id.subscribe_loading_view);
        // Polls up to 500 times at 10 ms, running main-looper tasks each round. contentEquals
        // compares the String with the CharSequence that getText returns.
        for (int i = 0; i < 500 && !failed.contentEquals(loading.getText()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(failed, loading.getText().toString());
        // With no prices loaded, the pay button stays disabled.
        assertFalse(offer.findViewById(R.id.subscribe_pay_btn).isEnabled());

        offer.findViewById(R.id.payDismiss).performClick();
        assertTrue(offer.isFinishing());
    }
}
