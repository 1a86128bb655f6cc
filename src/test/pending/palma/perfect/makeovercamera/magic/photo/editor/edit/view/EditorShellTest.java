package palma.perfect.makeovercamera.magic.photo.editor.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupSaveAndShareActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.RotationFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ToolsFragment;

/**
 * The editor around its tools: it opens the photo, compare shows the original while held, save
 * opens save-and-share with the written photo, and back with changes asks before discarding them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorShellTest {

    @Test
    public void compareShowsTheOriginalWhileHeld() throws Exception {
        MakeupEditActivity activity = openEditor();
        assertEquals(40, shownImage(activity).getWidth());
        rotateRight(activity);
        assertEquals(20, shownImage(activity).getWidth());

        View compare = activity.findViewById(R.id.btn_ori);
        touch(compare, MotionEvent.ACTION_DOWN);
        assertEquals(40, shownImage(activity).getWidth());
        touch(compare, MotionEvent.ACTION_UP);
        assertEquals(20, shownImage(activity).getWidth());
    }

    @Test
    public void saveOpensSaveAndShareWithTheWrittenPhoto() throws Exception {
        MakeupEditActivity activity = openEditor();
        rotateRight(activity);
        click(activity.findViewById(R.id.btn_save));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeupSaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("EXTRA_MODE", 0));
        File saved = new File(next.getStringExtra("EXTRA_IMAGE_PATH"));
        assertTrue(saved.isFile());
    }

    @Test
    public void backWithChangesAsksBeforeDiscarding() throws Exception {
        MakeupEditActivity activity = openEditor();
        rotateRight(activity);
        click(activity.findViewById(R.id.btn_back));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutChangesLeaves() throws Exception {
        MakeupEditActivity activity = openEditor();
        click(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    private static MakeupEditActivity openEditor() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "editor_shell.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 150, 120));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_PATH, photo.getAbsolutePath());
        MakeupEditActivity activity = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup().get();
        waitFor(() -> shownImage(activity) != null);
        return activity;
    }

    /** One history step: Tools, rotate right, OK. */
    private static void rotateRight(MakeupEditActivity activity) throws Exception {
        FragmentManager manager = activity.getSupportFragmentManager();
        click(activity.findViewById(R.id.btn_tools));
        waitFor(() -> find(manager, ToolsFragment.class) != null);
        click(find(manager, ToolsFragment.class).requireView().findViewById(R.id.rl_canvas_rotate));
        waitFor(() -> find(manager, RotationFragment.class) != null);
        View rotation = find(manager, RotationFragment.class).requireView();
        click(rotation.findViewById(R.id.rl_rotate_right));
        click(rotation.findViewById(R.id.btn_ok));
        waitFor(() -> find(manager, RotationFragment.class) == null);
        click(activity.findViewById(R.id.btn_tools));
        waitFor(() -> find(manager, ToolsFragment.class) == null);
    }

    private static NativeBitmap shownImage(MakeupEditActivity activity) {
        return ((MTGLSurfaceView) activity.findViewById(R.id.edit_surface_view)).getImage();
    }

    private static void touch(View view, int action) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks after the click guards' window has passed. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return fragment;
            }
            Fragment child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Lets the main looper and the app's worker threads run until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
