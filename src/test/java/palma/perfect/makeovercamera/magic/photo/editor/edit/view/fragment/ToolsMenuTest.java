package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur.BlurFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The free tools of the Tools menu, opened as a user does from the editor's bottom bar: cancel
 * leaves the photo as it was, OK applies it as one history step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsMenuTest {

    private static final int WIDTH = 240;
    private static final int HEIGHT = 160;

    private MakeupEditActivity activity;
    private EditContainer container;
    private EditController controller;

    @Before
    public void openEditor() throws Exception {
        // Left half red, right half blue.
        Bitmap photo = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        canvas.clipRect(WIDTH / 2, 0, WIDTH, HEIGHT);
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tools.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_PATH, file.getAbsolutePath());
        activity = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup().get();
        container = activity.getContainer();
        waitUntil(() -> container.mEditController != null && container.mEditController.getBitmap() != null);
        controller = container.mEditController;
    }

    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clicks as a user does: well after the last click, so no double-click guard drops it. */
    private void click(View view) {
        ShadowLooper.idleMainLooper(Duration.ofSeconds(2));
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1));
    }

    private <T extends Fragment> T openTool(int entryId, Class<T> tool) throws InterruptedException {
        click(activity.findViewById(R.id.btn_tools));
        click(container.getComponent(ToolsFragment.class).getView().findViewById(entryId));
        waitUntil(() -> container.getComponent(tool) != null && container.getComponent(tool).getView() != null);
        return container.getComponent(tool);
    }

    private void pressOk(Fragment tool, Class<? extends Fragment> toolClass) throws InterruptedException {
        click(tool.getView().findViewById(R.id.btn_ok));
        waitUntil(() -> container.getComponent(toolClass) == null || !container.getComponent(toolClass).isAdded());
    }

    private void pressCancel(Fragment tool, Class<? extends Fragment> toolClass) throws InterruptedException {
        click(tool.getView().findViewById(R.id.btn_cancel));
        waitUntil(() -> container.getComponent(toolClass) == null || !container.getComponent(toolClass).isAdded());
    }

    private static int pixel(EditController controller, int x, int y) {
        return controller.getBitmap().getImage().getPixel(x, y);
    }

    @Test
    public void cutCropsToTheChosenRatio() throws Exception {
        CutFragment cut = openTool(R.id.rl_canvas_corp, CutFragment.class);
        click(cut.getView().findViewById(R.id.rl_canvas_1_1));
        pressCancel(cut, CutFragment.class);
        assertEquals(WIDTH, controller.getImageWidth());
        assertFalse(controller.canUndo());

        cut = openTool(R.id.rl_canvas_corp, CutFragment.class);
        click(cut.getView().findViewById(R.id.rl_canvas_4_5));
        pressOk(cut, CutFragment.class);
        // The largest 4:5 frame in the middle of a 240x160 photo: 128x160.
        assertEquals(128, controller.getImageWidth());
        assertEquals(HEIGHT, controller.getImageHeight());
        assertTrue(controller.undo());
        assertEquals(WIDTH, controller.getImageWidth());
        assertFalse(controller.canUndo());
    }

    @Test
    public void rotationTurnsAndMirrorsThePhoto() throws Exception {
        RotationFragment rotation = openTool(R.id.rl_canvas_rotate, RotationFragment.class);
        click(rotation.getView().findViewById(R.id.rl_rotate_right));
        pressCancel(rotation, RotationFragment.class);
        assertEquals(WIDTH, controller.getImageWidth());

        rotation = openTool(R.id.rl_canvas_rotate, RotationFragment.class);
        // Left and right cancel out: OK applies nothing.
        click(rotation.getView().findViewById(R.id.rl_rotate_left));
        click(rotation.getView().findViewById(R.id.rl_rotate_right));
        pressOk(rotation, RotationFragment.class);
        assertFalse(controller.canUndo());

        rotation = openTool(R.id.rl_canvas_rotate, RotationFragment.class);
        click(rotation.getView().findViewById(R.id.rl_rotate_right));
        pressOk(rotation, RotationFragment.class);
        // A quarter turn clockwise: the red left half is now on top.
        assertEquals(HEIGHT, controller.getImageWidth());
        assertEquals(WIDTH, controller.getImageHeight());
        assertEquals(Color.RED, pixel(controller, HEIGHT / 2, 10));
        assertEquals(Color.BLUE, pixel(controller, HEIGHT / 2, WIDTH - 10));

        rotation = openTool(R.id.rl_canvas_rotate, RotationFragment.class);
        click(rotation.getView().findViewById(R.id.rl_flip_vertical));
        pressOk(rotation, RotationFragment.class);
        assertEquals(Color.BLUE, pixel(controller, HEIGHT / 2, 10));
        assertTrue(controller.undo());
        assertTrue(controller.undo());
        assertFalse(controller.canUndo());
    }

    @Test
    public void blurAppliesOneStep() throws Exception {
        BlurFragment blur = openTool(R.id.rl_canvas_blur, BlurFragment.class);
        pressCancel(blur, BlurFragment.class);
        assertFalse(controller.canUndo());

        BlurFragment applied = openTool(R.id.rl_canvas_blur, BlurFragment.class);
        click(applied.getView().findViewById(R.id.rl_blur));
        assertEquals(View.VISIBLE, applied.getView().findViewById(R.id.rl_set_blur).getVisibility());
        pressOk(applied, BlurFragment.class);
        assertTrue(controller.canUndo());
        assertEquals(WIDTH, controller.getImageWidth());
    }

    @Test
    public void vignetteAppliesOneStep() throws Exception {
        VignetteFragment vignette = openTool(R.id.rl_canvas_vign, VignetteFragment.class);
        click(vignette.getView().findViewById(R.id.ic_vignette_add));
        pressCancel(vignette, VignetteFragment.class);
        assertFalse(controller.canUndo());

        vignette = openTool(R.id.rl_canvas_vign, VignetteFragment.class);
        pressOk(vignette, VignetteFragment.class);
        assertTrue(controller.canUndo());
    }

    @Test
    public void prismSplitsColoursOutsideTheFocus() throws Exception {
        PrismFragment prism = openTool(R.id.rl_tools_prism, PrismFragment.class);
        pressCancel(prism, PrismFragment.class);
        assertFalse(controller.canUndo());

        prism = openTool(R.id.rl_tools_prism, PrismFragment.class);
        click(prism.getView().findViewById(R.id.iv_prism_more));
        pressOk(prism, PrismFragment.class);
        assertTrue(controller.canUndo());
        // Far above the focus the border moves: red and blue come from either side of it.
        assertTrue(pixel(controller, WIDTH / 2, 2) != Color.BLUE);
        assertEquals(Color.BLUE, pixel(controller, WIDTH / 2, HEIGHT / 2));
    }
}
