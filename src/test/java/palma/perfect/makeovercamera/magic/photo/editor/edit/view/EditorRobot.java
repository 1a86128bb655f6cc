package palma.perfect.makeovercamera.magic.photo.editor.edit.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.makeup.library.common.util.AppExecutors;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditRelightFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.RotationFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ToolsFragment;

/** What the editor tests do as a user: open a photo, tap, hold, drag, and wait for the app. */
public final class EditorRobot {

    private EditorRobot() {
    }

    /** Opens a plain photo of that size in the editor, the user allowing storage access. */
    public static ActivityController<MakeupEditActivity> openEditor(int width, int height) throws Exception {
        return openEditor(photoIntent(width, height));
    }

    /** Opens the editor as the intent asks (a photo's path, a model photo ...), the user allowing storage access. */
    public static ActivityController<MakeupEditActivity> openEditor(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MakeupEditActivity> controller =
                Robolectric.buildActivity(MakeupEditActivity.class, intent).setup();
        MakeupEditActivity activity = controller.get();
        waitFor(() -> shownImage(activity) != null || activity.isFinishing(), () -> "storage asked "
                + (shadowOf(activity).getLastRequestedPermission() != null) + ", photo loaded "
                + (activity.mPresenter.getModel().getBitmap() != null) + ", container on the bus "
                + EventBus.getDefault().isRegistered(activity.getContainer()) + "; ");
        assertFalse("the editor closed: " + ShadowToast.getTextOfLatestToast(), controller.get().isFinishing());
        return controller;
    }

    /** The editor's intent for a plain photo of that size, the user allowing storage access. */
    public static Intent photoIntent(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 90, 60));
        return photoIntent(bitmap);
    }

    /** The editor's intent for that photo, the user allowing storage access. */
    public static Intent photoIntent(Bitmap bitmap) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "editor_test.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return new Intent(RuntimeEnvironment.getApplication(), MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_PATH, photo.getAbsolutePath());
    }

    public static void openTools(MakeupEditActivity activity) throws Exception {
        click(activity.findViewById(R.id.btn_tools));
        waitFor(() -> tool(activity, ToolsFragment.class) != null);
    }

    public static void closeTools(MakeupEditActivity activity) throws Exception {
        click(tool(activity, ToolsFragment.class).requireView().findViewById(R.id.btn_cancel));
        waitFor(() -> tool(activity, ToolsFragment.class) == null);
    }

    /** Taps a tile of the Tools grid and waits for its tool. */
    public static View openTool(MakeupEditActivity activity, int tileId, Class<? extends Fragment> toolClass)
            throws Exception {
        click(tool(activity, ToolsFragment.class).requireView().findViewById(tileId));
        waitFor(() -> tool(activity, toolClass) != null);
        return tool(activity, toolClass).requireView();
    }

    /** Taps the tool's OK or cancel and waits for it to close. */
    public static void closeTool(MakeupEditActivity activity, Class<? extends Fragment> toolClass, int buttonId)
            throws Exception {
        click(tool(activity, toolClass).requireView().findViewById(buttonId));
        waitFor(() -> tool(activity, toolClass) == null);
    }

    /** One history step that changes the photo's shape: Tools, rotate right, OK. */
    public static void rotateRight(MakeupEditActivity activity) throws Exception {
        openTools(activity);
        View rotation = openTool(activity, R.id.rl_canvas_rotate, RotationFragment.class);
        click(rotation.findViewById(R.id.rl_rotate_right));
        closeTool(activity, RotationFragment.class, R.id.btn_ok);
        closeTools(activity);
    }

    /** One history step that changes the colours: Tools, relight at full strength in the middle, OK. */
    public static void relight(MakeupEditActivity activity) throws Exception {
        openTools(activity);
        View relight = openTool(activity, R.id.rl_canvas_relight, EditRelightFragment.class);
        ((SeekBar) relight.findViewById(R.id.sb_scale)).setProgress(100);
        View light = relight.findViewById(R.id.lsv_light);
        float x = light.getWidth() / 2f;
        float y = light.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        light.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        light.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        closeTool(activity, EditRelightFragment.class, R.id.btn_ok);
        closeTools(activity);
    }

    public static NativeBitmap shownImage(MakeupEditActivity activity) {
        return ((MTGLSurfaceView) activity.findViewById(R.id.edit_surface_view)).getImage();
    }

    /** A photo of three upright bands: red, green, blue from the left. */
    public static Bitmap bands(int width, int height) {
        Bitmap bands = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            new Canvas(bands).drawRect(i * width / 3f, 0, (i + 1) * width / 3f, height, paint);
        }
        return bands;
    }

    /** Red, green, blue or black, whichever the middle of the photo's band (0 to 2 from the left) is closest to. */
    public static int band(Bitmap photo, int band) {
        int pixel = photo.getPixel(photo.getWidth() * (2 * band + 1) / 6, photo.getHeight() / 2);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        if (Math.max(red, Math.max(green, blue)) < 100) {
            return Color.BLACK;
        }
        return red > green && red > blue ? Color.RED : green > blue ? Color.GREEN : Color.BLUE;
    }

    public static long redSum(NativeBitmap image) {
        long sum = 0;
        Bitmap pixels = image.getImage();
        for (int y = 0; y < pixels.getHeight(); y++) {
            for (int x = 0; x < pixels.getWidth(); x++) {
                sum += Color.red(pixels.getPixel(x, y));
            }
        }
        pixels.recycle();
        return sum;
    }

    /** Clicks after the click guards' window has passed. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(View view, int action) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The added fragment of that type, anywhere in the editor. */
    public static <T extends Fragment> T tool(MakeupEditActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /** The added fragment of that type under the manager, at any depth. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Runs the main looper and the app's worker threads (AppExecutors, ThreadHelper) until all are idle. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AppExecutors.getExecutor();
        // Idle on three passes 50 ms apart: a task just handed to the pool is not counted active until its
        // thread runs, which on a loaded machine takes a while.
        for (int i = 0, idle = 0; i < 500 && idle < 3; i++) {
            ShadowLooper.idleMainLooper();
            CountDownLatch drained = new CountDownLatch(1);
            ThreadHelper.runInBackground(drained::countDown);
            drained.await(10, TimeUnit.SECONDS);
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                idle++;
            } else {
                idle = 0;
            }
            pool.awaitTermination(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the main looper and the app's worker threads run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, () -> "");
    }

    /** As above; a wait that runs out also says the state given. */
    static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean() ? "" : "still waiting; " + state.get() + appThreads(), condition.getAsBoolean());
    }

    /** What the app's own threads are doing, for a wait that ran out. */
    private static String appThreads() {
        StringBuilder threads = new StringBuilder();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            String name = entry.getKey().getName();
            if (name.startsWith("app-") || name.startsWith("pool-")) {
                threads.append(name).append(' ').append(entry.getKey().getState());
                for (int i = 0; i < Math.min(4, entry.getValue().length); i++) {
                    threads.append(" < ").append(entry.getValue()[i]);
                }
                threads.append("; ");
            }
        }
        return threads.toString();
    }
}
