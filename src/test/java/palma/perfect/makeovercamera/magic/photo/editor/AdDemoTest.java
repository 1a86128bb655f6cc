package palma.perfect.makeovercamera.magic.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import palma.perfect.makeovercamera.magic.photo.editor.permission.AppMinixDialog;

@RunWith(RobolectricTestRunner.class)
public class AdDemoTest {

    private static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", BuildConfig.APPLICATION_ID);
    }

    @Test
    public void buttonsOpenScreenTwoCollapseTheUnfilledAdSlotAndOfferRating() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id("btn_start2")).performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(id("btn_banner")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(id("view_test")).getVisibility());

        main.findViewById(id("btn_rate")).performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
    }

    @Test
    public void permanentlyDeniedPermissionLeadsToTheAppSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));

        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(200, asked, denied);
        AppMinixDialog dialog = (AppMinixDialog) ShadowDialog.getLatestDialog();
        Button grant = dialog.findViewById(id("grant_button"));
        assertEquals("Go to Setting", grant.getText().toString());
        grant.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
