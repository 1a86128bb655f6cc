/*
 * Drives the demo MainActivity through its permission request and buttons. One test checks that
 * start asks with request code 200 and that two buttons open Main2Activity and Main3Activity. The
 * other reports a denial and expects a dialog whose grant button leads to the system's app details
 * settings.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import palma.perfect.makeovercamera.magic.photo.editor.other.ModUtils;

@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

    @Test
    public void theDemoAsksForPermissionsAndItsButtonsOpenTheOtherDemos() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs onCreate through onResume, so the permission request has already been made
        // by the time this line runs.
        assertEquals(200, shadowOf(demo).getLastRequestedPermission().requestCode);
        // The buttons are located through their names rather than R fields; each click is checked
        // through the next started intent.
        demo.findViewById(ModUtils.findViewId(demo, "btn_start2")).performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        demo.findViewById(ModUtils.findViewId(demo, "btn_start3")).performClick();
        assertEquals(Main3Activity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPermanentlyDeniedPermissionLeadsToTheAppSettings() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result is delivered by hand with the same code 200 that was requested and a single
        // CAMERA denial.
        demo.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The grant button is resolved by name in the dialog's own view tree, not the activity's.
        dialog.findViewById(demo.getResources().getIdentifier("grant_button", "id", demo.getPackageName())).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(demo).getNextStartedActivity().getAction());
    }
}
