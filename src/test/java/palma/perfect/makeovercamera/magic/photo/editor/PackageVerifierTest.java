/*
 * Checks that PackageVerifier schedules nothing for the app's own package but posts a delayed
 * main-looper task when the context reports another package name.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PackageVerifierTest {

    @Test
    public void ownPackagePassesAndAnotherPackageIsScheduledToBeClosed() {
        // Draining first makes a zero next-task time the baseline, so a later non-zero value can
        // only come from the verifier.
        shadowOf(Looper.getMainLooper()).idle();
        new PackageVerifier(RuntimeEnvironment.getApplication());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // The wrapper changes only the package name the verifier sees; everything else still goes
        // to the real application.
        new PackageVerifier(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.example.repackaged";
            }
        });
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
