/*
 * Drives MakeupEditActivity under Robolectric with native graphics, through the EditorRobot
 * helpers, to check the shell around the tools: compare, save, back, the filter and makeup tabs,
 * the camera entry and a tool's help button. Each test builds its own activity controller into
 * mController and acts through clicks and touches. It reads the result from the shown image's red
 * sum, the next started activity's intent, the latest alert dialog or the tool fragments found by
 * tool. The shared @After step tears the controller down, so the next test starts from a fresh
 * activity.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openEditor;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTools;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.photoIntent;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.redSum;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.relight;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.rotateRight;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.shownImage;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.touch;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.tool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupSaveAndShareActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.MakeUpFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser.EraserFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditFilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MakeupVideoHelpActivity;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * The editor around its tools: compare shows the original while held, save opens save-and-share
 * with the written photo, back with changes asks before discarding them, a photo from the camera
 * opens in the makeup tool, and a tool's help opens the tutorials at its video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorShellTest {

    private ActivityController<MakeupEditActivity> mController;

    /** The user leaves the editor, as before opening it again. */
    @After
    public void leaveEditor() {
        // A test that fails before opening the editor leaves this null, and the check keeps
        // teardown from throwing over the real failure.
        if (mController != null) {
            // Moves the lifecycle down in Android's order, pause then stop then destroy, so the
            // activity ends through its normal callbacks before the next test builds another.
            mController.pause().stop().destroy();
        }
    }

    @Test
    public void compareShowsTheOriginalWhileHeld() throws Exception {
        // Sets one free use for the relight product before the editor opens, so the relight step
        // below is not gated by an unpaid product.
        PurchaseFreeUtilsKt.setProductFreeTimes(PurchaseInfo.PurchaseType.RELIGHT.name(), 1);
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        // redSum reduces the displayed bitmap to one long; comparing these sums is how the test
        // tells the original image from the edited one.
        long original = redSum(shownImage(activity));
        relight(activity);
        long relit = redSum(shownImage(activity));
        // Relighting must raise the red total, or else the compare checks below could pass with no
        // edit at all.
        assertTrue(relit > original);

        View compare = activity.findViewById(R.id.btn_ori);
        // While compare is pressed the sum must equal the original exactly, not merely be lower
        // than the relit one.
        touch(compare, MotionEvent.ACTION_DOWN);
        assertEquals(original, redSum(shownImage(activity)));
        // On release the relit sum returns, so compare swaps what is shown without dropping the
        // edit.
        touch(compare, MotionEvent.ACTION_UP);
        assertEquals(relit, redSum(shownImage(activity)));
    }

    @Test
    public void saveOpensSaveAndShareWithTheWrittenPhoto() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        // Rotates first, so the photo that gets saved carries an edit.
        rotateRight(activity);
        click(activity.findViewById(R.id.btn_save));

        // Robolectric records the intent the activity asked to start instead of launching the
        // target; getNextStartedActivity hands it back.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeupSaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        // The mode extra reads 0 when absent, so getting 2 shows that the editor set it.
        assertEquals(2, next.getIntExtra("EXTRA_MODE", 0));
        // The path must name an existing regular file, so the photo was written before
        // save-and-share was started.
        assertTrue(new File(next.getStringExtra("EXTRA_IMAGE_PATH")).isFile());
    }

    @Test
    public void savingAModelPhotoTellsSaveAndShareItIsOne() throws Exception {
        // As the album opens its second model photo.
        mController = openEditor(new Intent(RuntimeEnvironment.getApplication(), MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_FROM_MODEL_PHOTO, true)
                .putExtra(MakeupEditActivity.EXTRA_MODEL_SELECT, 1));
        MakeupEditActivity activity = mController.get();
        // Saves with no edit at all; the forwarded model-photo flag is all this test checks.
        click(activity.findViewById(R.id.btn_save));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeupSaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        // The flag reads false when absent, so true shows that the editor passed the model-photo
        // flag on.
        assertTrue(next.getBooleanExtra(MakeupEditActivity.EXTRA_FROM_MODEL_PHOTO, false));
    }

    @Test
    public void backWithChangesAsksBeforeDiscarding() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        rotateRight(activity);
        click(activity.findViewById(R.id.btn_back));

        // Robolectric keeps the most recently shown AlertDialog; non-null means that back raised a
        // prompt instead of leaving.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The activity is still alive while the prompt is up, so leaving waits for the user's
        // answer.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post work; idling the main looper runs it before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutChangesLeaves() throws Exception {
        mController = openEditor(40, 20);
        // With no edit, back needs no dialog: isFinishing is already true right after the click.
        click(mController.get().findViewById(R.id.btn_back));
        assertTrue(mController.get().isFinishing());
    }

    @Test
    public void theFilterAndMakeupTabsOpenTheirTools() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        click(activity.findViewById(R.id.btn_filter));
        // The tool appears only after the click's work settles, so the test polls for it before
        // touching its view.
        waitFor(() -> tool(activity, EditFilterFragment.class) != null);
        assertNotNull(tool(activity, EditFilterFragment.class));
        click(tool(activity, EditFilterFragment.class).requireView().findViewById(R.id.btn_cancel));
        // Cancel must remove the filter tool before the makeup tab is tried, so each tab is
        // checked opening from the bare editor.
        waitFor(() -> tool(activity, EditFilterFragment.class) == null);
        click(activity.findViewById(R.id.btn_makeup));
        waitFor(() -> tool(activity, MakeUpFragment.class) != null);
        assertNotNull(tool(activity, MakeUpFragment.class));
    }

    @Test
    public void aPhotoFromTheCameraOpensInTheMakeupTool() throws Exception {
        // As save-and-share's makeup button opens the editor after a shot.
        mController = Robolectric.buildActivity(MakeupEditActivity.class,
                photoIntent(40, 20).putExtra(MakeupEditActivity.EXTRA_FROM_CAMERA_TO_MAKEUP, true)).setup();
        MakeupEditActivity activity = mController.get();
        // No tab is clicked here: the makeup tool must open from the launch extra alone, with the
        // photo shown under it.
        waitFor(() -> tool(activity, MakeUpFragment.class) != null);
        assertNotNull(shownImage(activity));
    }

    @Test
    public void aToolsHelpButtonOpensTheTutorialsAtItsVideo() throws Exception {
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        // openTools shows the tools panel, and openTool opens the eraser from its rl_canvas_eraser
        // entry and returns what the help button is looked up in.
        openTools(activity);
        click(openTool(activity, R.id.rl_canvas_eraser, EraserFragment.class).findViewById(R.id.btn_help));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeupVideoHelpActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 can never pass, so reading 18 shows that the eraser's help button set
        // this extra.
        assertEquals(18, next.getIntExtra(MakeupVideoHelpActivity.EXTRA_FROM, -1));
    }
}
