/*
 * Launches the app's start screen inside Robolectric and dumps it for a person to inspect, not for
 * assertions. The single test starts the loopback server and picks the activity to open: either
 * the system property or the first launcher match for the app's package. It then creates that
 * activity, drains the main looper and prints the visible view tree. Finally it lays the window
 * out at 1080 by 1920 and writes it as a PNG.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeup.library.http.StandInServer;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start under Robolectric (README): the Application comes from the manifest, the launcher activity
 * (or the one named by -Dstart.activity) is launched, its visible views are printed and a screenshot is written
 * to target/start.png; the loopback server (StandInServer) answers the app's API calls. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started before the activity is built, so the screen's requests find it
        // answering; whatever start() returns is printed as is.
        System.out.println("Server: " + StandInServer.start());
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        String name = System.getProperty("start.activity");
        // A missing or empty property both fall back to the launcher lookup below.
        if (name == null || name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
            // Only the first match is used; if the manifest declares no launcher activity, get(0)
            // throws IndexOutOfBoundsException.
            ActivityInfo info = found.get(0).activityInfo;
            // For an activity-alias, targetActivity holds the real class, and Class.forName below
            // needs a real class name.
            name = info.targetActivity != null ? info.targetActivity : info.name;
        }
        System.out.println("Launching: " + name);
        Class<? extends Activity> cls;
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException notCompiled) {
            System.out.println(name + " is not compiled yet (not-compiled.txt): start a compiled screen with -Dstart.activity");
            // Returning here lets the test pass, so an uncompiled screen is reported without
            // failing the run.
            return;
        }
        Activity activity = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
        // Drains work posted during creation, so the printed tree and the picture show the screen
        // after those tasks ran.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // EXACTLY specs force the decor view to the same 1080 by 1920 size as the bitmap it is
        // drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist there.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Prints depth first, two more spaces per level. A view that is INVISIBLE or GONE is skipped
     * together with its whole subtree, e.g. a line reads `  TextView #title "Hi"`.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            String id;
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException notAResource) {
                // Ids set from code have no resource entry and make the lookup throw, so the raw
                // number is printed instead.
                id = String.valueOf(view.getId());
            }
            line.append(" #").append(id);
        }
        // TextViews with empty text get no quoted part.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
