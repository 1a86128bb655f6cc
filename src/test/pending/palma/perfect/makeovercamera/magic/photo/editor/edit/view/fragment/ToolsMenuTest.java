package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur.BlurFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.BokehFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors.ColorsFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance.EnhanceFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser.EraserFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PurchaseDialogFragment;

/**
 * The Tools tab of the editor: each of its ten tools opens from the grid; cancel leaves the photo
 * as it was, apply makes one history step, and a locked tool asks to buy instead of applying.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsMenuTest {

    private static final int[] TILES = {R.id.rl_canvas_corp, R.id.rl_canvas_rotate, R.id.rl_canvas_blur,
            R.id.rl_tools_color, R.id.rl_canvas_vign, R.id.rl_canvas_relight, R.id.rl_canvas_enchance,
            R.id.rl_canvas_eraser, R.id.rl_tools_prism, R.id.rl_canvas_bokeh};
    private static final Class<?>[] TOOLS = {CutFragment.class, RotationFragment.class, BlurFragment.class,
            ColorsFragment.class, VignetteFragment.class, EditRelightFragment.class, EnhanceFragment.class,
            EraserFragment.class, PrismFragment.class, BokehFragment.class};

    @Test
    public void everyToolOpensFromTheGridAndCancelKeepsThePhoto() throws Exception {
        MakeupEditActivity activity = openEditor(40, 20);
        NativeBitmap before = shownImage(activity);
        for (int i = 0; i < TILES.length; i++) {
            openTools(activity);
            Fragment tools = find(activity.getSupportFragmentManager(), ToolsFragment.class);
            click(tools.requireView().findViewById(TILES[i]));
            Class<?> toolClass = TOOLS[i];
            waitFor(() -> find(activity.getSupportFragmentManager(), toolClass) != null);
            Fragment tool = find(activity.getSupportFragmentManager(), toolClass);
            click(tool.requireView().findViewById(R.id.btn_cancel));
            waitFor(() -> find(activity.getSupportFragmentManager(), toolClass) == null);
            assertEquals(before.getWidth(), shownImage(activity).getWidth());
            assertEquals(before.getHeight(), shownImage(activity).getHeight());
            assertFalse(activity.findViewById(R.id.btn_undo).isEnabled());
        }
    }

    @Test
    public void rotationAppliesOneStepThatUndoTakesBack() throws Exception {
        MakeupEditActivity activity = openEditor(40, 20);
        openTools(activity);
        click(find(activity.getSupportFragmentManager(), ToolsFragment.class).requireView()
                .findViewById(R.id.rl_canvas_rotate));
        waitFor(() -> find(activity.getSupportFragmentManager(), RotationFragment.class) != null);
        Fragment rotation = find(activity.getSupportFragmentManager(), RotationFragment.class);
        click(rotation.requireView().findViewById(R.id.rl_rotate_right));
        click(rotation.requireView().findViewById(R.id.btn_ok));
        waitFor(() -> find(activity.getSupportFragmentManager(), RotationFragment.class) == null);

        assertEquals(20, shownImage(activity).getWidth());
        assertEquals(40, shownImage(activity).getHeight());
        View undo = activity.findViewById(R.id.btn_undo);
        assertTrue(undo.isEnabled());
        click(undo);
        waitFor(() -> shownImage(activity).getWidth() == 40);
        assertEquals(20, shownImage(activity).getHeight());
        assertTrue(activity.findViewById(R.id.btn_redo).isEnabled());
    }

    @Test
    public void lockedBokehAsksToBuyAndAppliesNothing() throws Exception {
        MakeupEditActivity activity = openEditor(40, 20);
        openTools(activity);
        click(find(activity.getSupportFragmentManager(), ToolsFragment.class).requireView()
                .findViewById(R.id.rl_canvas_bokeh));
        waitFor(() -> find(activity.getSupportFragmentManager(), BokehFragment.class) != null);
        Fragment bokeh = find(activity.getSupportFragmentManager(), BokehFragment.class);
        click(bokeh.requireView().findViewById(R.id.btn_ok));

        assertNotNull(bokeh.getChildFragmentManager().findFragmentByTag(PurchaseDialogFragment.TAG));
        assertNotNull(find(activity.getSupportFragmentManager(), BokehFragment.class));
        assertFalse(activity.findViewById(R.id.btn_undo).isEnabled());
    }

    @Test
    public void relightWithAFreeUseLightsThePhotoAndSpendsTheUse() throws Exception {
        PurchaseFreeUtilsKt.setProductFreeTimes(PurchaseInfo.PurchaseType.RELIGHT.name(), 1);
        MakeupEditActivity activity = openEditor(40, 20);
        int before = shownImage(activity).getImage().getPixel(20, 10);
        openTools(activity);
        click(find(activity.getSupportFragmentManager(), ToolsFragment.class).requireView()
                .findViewById(R.id.rl_canvas_relight));
        waitFor(() -> find(activity.getSupportFragmentManager(), EditRelightFragment.class) != null);
        Fragment relight = find(activity.getSupportFragmentManager(), EditRelightFragment.class);
        ((SeekBar) relight.requireView().findViewById(R.id.sb_scale)).setProgress(100);
        click(relight.requireView().findViewById(R.id.btn_ok));
        waitFor(() -> find(activity.getSupportFragmentManager(), EditRelightFragment.class) == null);

        assertTrue(Color.red(shownImage(activity).getImage().getPixel(20, 10)) >= Color.red(before));
        assertTrue(activity.findViewById(R.id.btn_undo).isEnabled());
        assertFalse(PurchaseFreeUtilsKt.hasFreeTimes(PurchaseInfo.PurchaseType.RELIGHT.name()));
    }

    private static MakeupEditActivity openEditor(int width, int height) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tools_menu.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 90, 60));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_PATH, photo.getAbsolutePath());
        MakeupEditActivity activity = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup().get();
        waitFor(() -> shownImage(activity) != null);
        return activity;
    }

    private static void openTools(MakeupEditActivity activity) throws Exception {
        click(activity.findViewById(R.id.btn_tools));
        waitFor(() -> find(activity.getSupportFragmentManager(), ToolsFragment.class) != null);
    }

    private static NativeBitmap shownImage(FragmentActivity activity) {
        return ((MTGLSurfaceView) activity.findViewById(R.id.edit_surface_view)).getImage();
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
