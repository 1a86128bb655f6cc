/*
 * Drives the photo editor under Robolectric with native graphics. Each test opens the Tools tab,
 * runs one tool and presses OK or cancel, then checks the shown image, the undo and redo buttons,
 * toasts or free-use counters. Each test keeps its activity controller in mController, so the
 * @After method can take the activity through the rest of its lifecycle; tests that open the
 * editor themselves must assign that field. EditorRobot helpers do the tapping and the waiting.
 * Tools that render in the background are awaited with waitFor until shownImage returns a
 * different object. Checks that exactly one step was made go through assertOneStep, which leaves
 * the Tools tab first.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.band;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.bands;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.closeTool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.closeTools;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openEditor;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTools;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.photoIntent;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.redSum;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.shownImage;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.touch;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meitu.core.types.NativeBitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur.BlurFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.BokehFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors.ColorsFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance.EnhanceFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/** Tools of the Tools tab applied: each OK is one history step and the editor shows its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsApplyTest {

    /**
     * Assigned right after the editor opens; it stays null if a test fails before that.
     */
    private ActivityController<MakeupEditActivity> mController;

    @After
    public void leaveEditor() {
        // Null only when the test stopped before opening the editor, so there is nothing to end.
        if (mController != null) {
            // Pause, stop and destroy in that order, so no editor activity outlives its test.
            mController.pause().stop().destroy();
        }
    }

    /**
     * Opens a 400x200 editor, records the controller for teardown and switches to the Tools tab.
     * The tests treat the two numbers as the width and height of the shown photo. Callers still
     * have to open a tool.
     */
    private MakeupEditActivity editor() throws Exception {
        mController = openEditor(400, 200);
        MakeupEditActivity activity = mController.get();
        openTools(activity);
        return activity;
    }

    /** Back from the Tools tab, the bottom bar offers to undo the one step. */
    private static void assertOneStep(MakeupEditActivity activity) throws Exception {
        // Undo and redo live on the main bar, so the Tools tab is closed first. Redo must stay
        // disabled because nothing has been undone yet.
        closeTools(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_undo).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_undo).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_redo).isEnabled());
    }

    @Test
    public void cutToOneToOneCropsThePhoto() throws Exception {
        MakeupEditActivity activity = editor();
        // openTool taps the grid tile and returns the tool's view, and the ratio buttons are
        // looked up inside that view.
        View cut = openTool(activity, R.id.rl_canvas_corp, CutFragment.class);
        click(cut.findViewById(R.id.rl_canvas_1_1));
        closeTool(activity, CutFragment.class, R.id.btn_ok);

        // A 1:1 frame on a 400x200 photo cannot be taller than 200 px. The cropped result must
        // therefore be square, with sides of at most 200.
        assertEquals(shownImage(activity).getWidth(), shownImage(activity).getHeight());
        assertTrue(shownImage(activity).getWidth() <= 200);
        assertOneStep(activity);
    }

    @Test
    @Config(qualifiers = "w300dp-h480dp")
    public void leavingCutFreesTheScaledPreviewOfALargePhotoAndKeepsThePhoto() throws Exception {
        // The model photos open at their own size, here wider than the narrow screen.
        mController = openEditor(new Intent(RuntimeEnvironment.getApplication(), MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_FROM_MODEL_PHOTO, true)
                .putExtra(MakeupEditActivity.EXTRA_MODEL_SELECT, 1));
        MakeupEditActivity activity = mController.get();
        openTools(activity);
        openTool(activity, R.id.rl_canvas_corp, CutFragment.class);
        // The cut tool's preview is private, so it is read by reflection. It is narrower than the
        // shown photo, which shows that it is a separate scaled bitmap and not the photo itself.
        NativeBitmap preview = ReflectionHelpers.getField(EditorRobot.tool(activity, CutFragment.class), "mShowNativeBmp");
        assertTrue(preview.getWidth() < shownImage(activity).getWidth());
        closeTool(activity, CutFragment.class, R.id.btn_cancel);

        // Cancelling must recycle only the preview. The shown photo has to stay usable by the
        // editor.
        assertTrue(preview.isRecycled());
        assertFalse(shownImage(activity).isRecycled());
    }

    @Test
    public void aPhotoTooSmallToCutGivesTheTipOnEachTapOfCut() throws Exception {
        // A 40x20 photo is below what the cut tool accepts, so each tap on the cut button gives
        // the limit tip instead of a frame.
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        openTools(activity);
        View cut = openTool(activity, R.id.rl_canvas_corp, CutFragment.class);
        click(cut.findViewById(R.id.rl_canvas_cut));
        click(cut.findViewById(R.id.rl_canvas_cut));

        // ShadowToast counts every toast shown during the test, so two taps must give two toasts
        // and not one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.cut_limit_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledCompareTouchShowsTheBlurAgain() throws Exception {
        MakeupEditActivity activity = editor();
        // The original object is kept so that waitFor can tell when the background blur preview
        // has replaced it.
        NativeBitmap photo = shownImage(activity);
        View blur = openTool(activity, R.id.rl_canvas_blur, BlurFragment.class);
        waitFor(() -> shownImage(activity) != photo);
        NativeBitmap blurred = shownImage(activity);
        // Holding the compare button shows the unblurred photo, so the shown image is no longer
        // the blurred object.
        touch(blur.findViewById(R.id.btn_ori), MotionEvent.ACTION_DOWN);
        assertNotSame(blurred, shownImage(activity));
        // A parent takes the gesture over: the button gets a cancel instead of the lift.
        touch(blur.findViewById(R.id.btn_ori), MotionEvent.ACTION_CANCEL);

        // The very same blurred object must come back; a fresh render would fail assertSame.
        assertSame(blurred, shownImage(activity));
    }

    @Test
    public void blurAndVignetteEachApplyOneStep() throws Exception {
        MakeupEditActivity activity = editor();
        NativeBitmap photo = shownImage(activity);
        openTool(activity, R.id.rl_canvas_blur, BlurFragment.class);
        // The blur preview is worked out in the background; the user waits for it.
        waitFor(() -> shownImage(activity) != photo);
        closeTool(activity, BlurFragment.class, R.id.btn_ok);
        openTool(activity, R.id.rl_canvas_vign, VignetteFragment.class);
        closeTool(activity, VignetteFragment.class, R.id.btn_ok);
        // The two OKs make two history steps. The first undo leaves one step, so undo stays
        // enabled. The second undo empties the history, so undo is disabled and redo is enabled.
        closeTools(activity);

        click(activity.findViewById(R.id.btn_undo));
        assertTrue(activity.findViewById(R.id.btn_undo).isEnabled());
        click(activity.findViewById(R.id.btn_undo));
        assertFalse(activity.findViewById(R.id.btn_undo).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_redo).isEnabled());
    }

    @Test
    public void enhanceBrightnessLightsThePhoto() throws Exception {
        MakeupEditActivity activity = editor();
        // redSum of the shown image is the brightness measure here: a lighter photo has a larger
        // red total.
        long before = redSum(shownImage(activity));
        View enhance = openTool(activity, R.id.rl_canvas_enchance, EnhanceFragment.class);
        // Brightness is picked first so that the shared sb_scale slider drives that setting.
        click(enhance.findViewById(R.id.rl_brightness));
        View slider = enhance.findViewById(R.id.sb_scale);
        // A touch at 90% of the slider width, halfway down, sets the value well towards the bright
        // end. The down and the up 50 ms apart make one tap.
        float x = slider.getWidth() * 0.9f;
        float y = slider.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        closeTool(activity, EnhanceFragment.class, R.id.btn_ok);

        assertTrue(redSum(shownImage(activity)) > before);
        assertOneStep(activity);
    }

    @Test
    public void bokehWithAFreeUseAppliesAndSpendsIt() throws Exception {
        // One free use lets OK apply instead of asking to buy. The last assertion checks that this
        // use has been spent.
        PurchaseFreeUtilsKt.setProductFreeTimes(PurchaseInfo.PurchaseType.BOKEH.name(), 1);
        MakeupEditActivity activity = editor();
        openTool(activity, R.id.rl_canvas_bokeh, BokehFragment.class);
        closeTool(activity, BokehFragment.class, R.id.btn_ok);

        assertOneStep(activity);
        assertFalse(PurchaseFreeUtilsKt.hasFreeTimes(PurchaseInfo.PurchaseType.BOKEH.name()));
    }

    @Test
    public void colorsWithAFreeUseAppliesItsRenderingOfThePhoto() throws Exception {
        PurchaseFreeUtilsKt.setProductFreeTimes(PurchaseInfo.PurchaseType.COLORS.name(), 1);
        // A photo of colour bands is used so that the colour tool's result can be checked one band
        // at a time.
        mController = openEditor(photoIntent(bands(400, 200)));
        MakeupEditActivity activity = mController.get();
        // Taken before the tool opens, so that waitFor can notice when the GL render replaces this
        // object.
        NativeBitmap photo = shownImage(activity);
        openTools(activity);
        openTool(activity, R.id.rl_tools_color, ColorsFragment.class);
        // The colour is rendered on a GL thread of its own; the user waits for it.
        waitFor(() -> shownImage(activity) != photo);
        closeTool(activity, ColorsFragment.class, R.id.btn_ok);

        // After applying, bands 0, 1 and 2 must still be pure red, green and blue.
        Bitmap result = shownImage(activity).getImage();
        assertEquals(Color.RED, band(result, 0));
        assertEquals(Color.GREEN, band(result, 1));
        assertEquals(Color.BLUE, band(result, 2));
        assertOneStep(activity);
    }
}
