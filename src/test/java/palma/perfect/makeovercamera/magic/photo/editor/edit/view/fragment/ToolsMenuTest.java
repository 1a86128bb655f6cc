/*
 * Goes through the editor's Tools tab under Robolectric with native graphics. Each grid tile opens
 * its tool fragment, and cancel leaves the width, the red total and the hidden undo button as they
 * were. Rotation and relight each make an undoable step, and locked bokeh opens the purchase
 * dialog. The relight and prism tools are also checked for touch handling and for freeing their
 * native copies. TILES and TOOLS are parallel arrays, so the tile at index i must open the
 * fragment class at index i. Each test stores its controller in mController for the @After
 * teardown, and pointers builds the multi-finger events.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.closeTool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.closeTools;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openEditor;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTools;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.redSum;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.relight;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.rotateRight;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.shownImage;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.tool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.touch;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.meitu.core.types.NativeBitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur.BlurFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.BokehFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors.ColorsFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance.EnhanceFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser.EraserFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.PrismFocusView;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PurchaseDialogFragment;

/**
 * The Tools tab of the editor: each of its ten tools opens from the grid over the menu; cancel leaves
 * the photo as it was, apply makes one history step, and a locked tool asks to buy instead of applying.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsMenuTest {

    /**
     * Same order as TOOLS. A new tool needs its tile here and its fragment class in TOOLS, at the
     * same index in both arrays.
     */
    private static final int[] TILES = {R.id.rl_canvas_corp, R.id.rl_canvas_rotate, R.id.rl_canvas_blur,
            R.id.rl_tools_color, R.id.rl_canvas_vign, R.id.rl_canvas_relight, R.id.rl_canvas_enchance,
            R.id.rl_canvas_eraser, R.id.rl_tools_prism, R.id.rl_canvas_bokeh};
    /**
     * A raw Class array is used because a generic array cannot be created. The test casts each
     * entry back to a Fragment class.
     */
    private static final Class<?>[] TOOLS = {CutFragment.class, RotationFragment.class, BlurFragment.class,
            ColorsFragment.class, VignetteFragment.class, EditRelightFragment.class, EnhanceFragment.class,
            EraserFragment.class, PrismFragment.class, BokehFragment.class};

    /**
     * Assigned by each test right after the editor opens, so that leaveEditor can end it.
     */
    private ActivityController<MakeupEditActivity> mController;

    /** The user leaves the editor, as before opening it again. */
    @After
    public void leaveEditor() {
        // Null only when a test failed before opening the editor.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyToolOpensFromTheGridAndCancelKeepsThePhoto() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        // The red total of the untouched 40x20 photo is what every cancelled tool must leave
        // behind.
        long before = redSum(shownImage(activity));
        openTools(activity);
        for (int i = 0; i < TILES.length; i++) {
            // Unchecked cast, hence the suppression on the method; TOOLS holds only Fragment
            // subclasses.
            Class<? extends Fragment> toolClass = (Class<? extends Fragment>) TOOLS[i];
            openTool(activity, TILES[i], toolClass);
            closeTool(activity, toolClass, R.id.btn_cancel);
            // The class name is the assertion message, so a failure names the tool that changed
            // the photo.
            assertEquals(toolClass.getSimpleName(), 40, shownImage(activity).getWidth());
            assertEquals(toolClass.getSimpleName(), before, redSum(shownImage(activity)));
            // Undo stays gone while no step exists, so a cancelled tool must not have added one.
            assertEquals(toolClass.getSimpleName(), View.GONE, activity.findViewById(R.id.btn_undo).getVisibility());
        }
    }

    @Test
    public void anOpenToolHidesTheMenuAndBlurCoversTheToolsRowBeneathIt() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        View menu = activity.findViewById(R.id.fl_menu_layout);
        openTools(activity);
        // Opening the Tools tab hides the main menu.
        assertFalse(menu.isShown());
        // The Tools row stays in the layout beneath the blur tool. Its height is read to compare
        // with the blur panel, which must cover it.
        View tools = tool(activity, ToolsFragment.class).requireView().findViewById(R.id.edit_panel);
        View blur = openTool(activity, R.id.rl_canvas_blur, BlurFragment.class).findViewById(R.id.blur_panel);
        // The panel is laid out after the tool opens, so its height is awaited instead of read at
        // once.
        waitFor(() -> blur.getHeight() > 0);
        assertTrue(blur.getHeight() >= tools.getHeight());

        closeTool(activity, BlurFragment.class, R.id.btn_cancel);
        closeTools(activity);
        // The menu does not show again at once after the tool and the Tools tab close, hence the
        // wait.
        waitFor(menu::isShown);
        assertTrue(activity.findViewById(R.id.btn_tools).isShown());
    }

    @Test
    public void rotationAppliesOneStepThatUndoTakesBack() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        // rotateRight applies a rotation from the editor. Turned a quarter, the 40x20 photo
        // becomes 20 wide and 40 high.
        rotateRight(activity);
        assertEquals(20, shownImage(activity).getWidth());
        assertEquals(40, shownImage(activity).getHeight());

        View undo = activity.findViewById(R.id.btn_undo);
        assertTrue(undo.isEnabled());
        click(undo);
        // Undo does not restore the photo at once, so the width is awaited before the height is
        // checked.
        waitFor(() -> shownImage(activity).getWidth() == 40);
        assertEquals(20, shownImage(activity).getHeight());
        assertTrue(activity.findViewById(R.id.btn_redo).isEnabled());
    }

    @Test
    public void lockedBokehAsksToBuyAndAppliesNothing() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        openTools(activity);
        View bokeh = openTool(activity, R.id.rl_canvas_bokeh, BokehFragment.class);
        // No free use is granted here, so OK on bokeh has to ask to buy instead of applying.
        click(bokeh.findViewById(R.id.btn_ok));

        // The purchase dialog is a child of the tool fragment and is found by its tag.
        assertNotNull(tool(activity, BokehFragment.class).getChildFragmentManager()
                .findFragmentByTag(PurchaseDialogFragment.TAG));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_undo).getVisibility());
    }

    @Test
    public void relightWithAFreeUseLightsThePhotoAndSpendsTheUse() throws Exception {
        // One free use lets relight apply; hasFreeTimes must then report it spent.
        PurchaseFreeUtilsKt.setProductFreeTimes(PurchaseInfo.PurchaseType.RELIGHT.name(), 1);
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        long before = redSum(shownImage(activity));
        relight(activity);

        assertTrue(redSum(shownImage(activity)) > before);
        assertTrue(activity.findViewById(R.id.btn_undo).isEnabled());
        assertFalse(PurchaseFreeUtilsKt.hasFreeTimes(PurchaseInfo.PurchaseType.RELIGHT.name()));
    }

    @Test
    public void relightShowsItsLightAgainWhenAHeldCompareTouchIsCancelled() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        long before = redSum(shownImage(activity));
        openTools(activity);
        View relight = openTool(activity, R.id.rl_canvas_relight, EditRelightFragment.class);
        View light = relight.findViewById(R.id.lsv_light);
        ((SeekBar) relight.findViewById(R.id.sb_scale)).setProgress(100);
        long now = SystemClock.uptimeMillis();
        light.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, light.getWidth() / 2f, light.getHeight() / 2f, 0));
        light.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, light.getWidth() / 2f, light.getHeight() / 2f, 0));
        assertTrue(redSum(shownImage(activity)) > before);

        View compare = relight.findViewById(R.id.btn_ori);
        // Holding compare shows the original exactly, so the red total matches the value taken
        // before.
        touch(compare, MotionEvent.ACTION_DOWN);
        assertEquals(before, redSum(shownImage(activity)));
        // A cancel in place of the lift must end the compare and show the lit photo again.
        touch(compare, MotionEvent.ACTION_CANCEL);
        assertTrue(redSum(shownImage(activity)) > before);
    }

    @Test
    public void prismFocusFollowsTheFingerLeftOnThePhotoAfterAPinch() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        openTools(activity);
        // The gesture is fed straight to the prism tool's focus view through handleTouch.
        PrismFocusView focus = openTool(activity, R.id.rl_tools_prism, PrismFragment.class).findViewById(R.id.focus_view);
        // Waits for layout, so that getCenter refers to a laid-out view before the gesture starts.
        waitFor(() -> focus.getWidth() > 100 && focus.getHeight() > 0);
        PointF start = new PointF(focus.getCenter().x, focus.getCenter().y);

        // Two fingers pinch, the first lifts, and the other drags 10 px to the right.
        focus.handleTouch(pointers(MotionEvent.ACTION_DOWN, 40, 10));
        // The second finger goes down at index 1, which is packed into the action above
        // ACTION_POINTER_INDEX_SHIFT.
        focus.handleTouch(pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 10, 60, 10));
        focus.handleTouch(pointers(MotionEvent.ACTION_MOVE, 30, 10, 80, 10));
        // With no index bits, this action lifts pointer 0, the finger at x 30. The other finger
        // stood at x 80, so the final move to x 90 is the 10 px drag the centre must follow.
        focus.handleTouch(pointers(MotionEvent.ACTION_POINTER_UP, 30, 10, 80, 10));
        focus.handleTouch(pointers(MotionEvent.ACTION_MOVE, 90, 10));

        assertEquals(start.x + 10, focus.getCenter().x, 0.01f);
        assertEquals(start.y, focus.getCenter().y, 0.01f);
    }

    @Test
    public void leavingPrismFreesItsCopyOfThePhotoAndKeepsThePhoto() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        openTools(activity);
        openTool(activity, R.id.rl_tools_prism, PrismFragment.class);
        // The prism tool's GL helper keeps its own NativeBitmap copy in mSource. Both field names
        // are read by reflection, so renaming either one breaks this test.
        NativeBitmap copy = ReflectionHelpers.getField(
                ReflectionHelpers.getField(tool(activity, PrismFragment.class), "mScrawlGLTool"), "mSource");
        closeTool(activity, PrismFragment.class, R.id.btn_cancel);

        // Cancel must recycle that copy while leaving the shown photo usable.
        assertTrue(copy.isRecycled());
        assertFalse(shownImage(activity).isRecycled());
    }

    /** A touch event whose pointers stand at the x, y pairs given. */
    private static MotionEvent pointers(int action, float... xy) {
        // xy holds x, y pairs. Integer division drops an odd trailing value: three numbers give
        // one pointer.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the indexes 0, 1 and so on, so every event numbers its pointers
            // from 0.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down and event time are the same instant. x and y precision are 1, and meta state,
        // button state, device id, edge flags, source and flags are all 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
