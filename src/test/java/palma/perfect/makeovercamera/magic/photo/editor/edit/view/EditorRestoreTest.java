/*
 * Opens a 40 x 20 photo through EditorRobot and rotates it right once to make a history step. It
 * then rebuilds MakeupEditActivity in one of two ways: recreate on the same controller, or saving
 * state, passing it through a Parcel and starting a new activity from that Bundle. The rotation
 * turns the width to 20, so the shown width tells which history state is on screen. mController
 * always holds the live controller, so leaveEditor can end it; restartFrom sets it to null once
 * the old activity is destroyed.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openEditor;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTools;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.rotateRight;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.shownImage;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.tool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.waitFor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.makeup.library.common.util.FileUtils;
import com.makeup.library.common.util.PathUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.RotationFragment;

/**
 * The editor comes back after Android recreates it (a turn of the device, or the process killed in
 * the background): the photo with its history, and the tool that was open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRestoreTest {

    private ActivityController<MakeupEditActivity> mController;

    /** The user leaves the editor, as before opening it again. */
    @After
    public void leaveEditor() {
        // Null when a test failed before opening the editor, or when building the new activity in
        // restartFrom threw.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    @Test
    public void anAppliedStepAndItsUndoSurviveRecreation() throws Exception {
        mController = openEditor(40, 20);
        rotateRight(mController.get());
        mController.recreate();
        MakeupEditActivity activity = mController.get();
        // A width of 20 after recreation means the rotated image came back, not the original.
        waitFor(() -> shownImage(activity) != null && shownImage(activity).getWidth() == 20);

        View undo = activity.findViewById(R.id.btn_undo);
        assertEquals(View.VISIBLE, undo.getVisibility());
        assertTrue(undo.isEnabled());
        // Undo must bring back the 40-wide original, so the step below it in the history also
        // survived.
        click(undo);
        waitFor(() -> shownImage(activity).getWidth() == 40);
    }

    @Test
    public void afterTheProcessDiesThePhotoAndTheOpenToolComeBack() throws Exception {
        mController = openEditor(40, 20);
        rotateRight(mController.get());
        openTools(mController.get());
        openTool(mController.get(), R.id.rl_canvas_rotate, RotationFragment.class);
        // The old activity is saved and stopped, then destroyed, and a new one starts from the
        // parcelled state.
        mController = restartFrom(killProcess());
        MakeupEditActivity activity = mController.get();

        waitFor(() -> tool(activity, RotationFragment.class) != null);
        // The rotated width of 20 comes back together with the open rotation tool.
        assertEquals(20, shownImage(activity).getWidth());
    }

    @Test
    public void historyGoneFromTheCacheClosesTheEditor() throws Exception {
        mController = openEditor(40, 20);
        rotateRight(mController.get());
        Bundle state = killProcess();
        // Deleting the image cache between the save and the restart removes the history's files.
        // The editor is then expected to close with the load_image_failed toast.
        FileUtils.deleteDir(PathUtils.getImgCacheDir());
        mController = restartFrom(state);

        waitFor(() -> mController.get().isFinishing());
        assertEquals(mController.get().getString(R.string.load_image_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Saves the editor's state through a parcel, as when Android kills the app in the background,
     * and ends the old editor.
     */
    private Bundle killProcess() {
        Bundle saved = new Bundle();
        // Pausing, then saving, then stopping follows the order Android uses when an activity goes
        // to the background.
        mController.pause().saveInstanceState(saved).stop();
        Parcel parcel = Parcel.obtain();
        // A round trip through a Parcel fails on any value that cannot be parcelled, and gives new
        // objects rather than the ones held in memory.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle state = Bundle.CREATOR.createFromParcel(parcel);
        // Sets the app's class loader on the Bundle, so the app's own Parcelable types in the
        // saved state can be read back.
        state.setClassLoader(MakeupEditActivity.class.getClassLoader());
        parcel.recycle();
        return state;
    }

    private ActivityController<MakeupEditActivity> restartFrom(Bundle state) throws Exception {
        // The intent is read before the destroy, so the new activity opens the same photo path.
        Intent intent = mController.getIntent();
        mController.destroy();
        mController = null;
        // setup(state) passes the Bundle to the new activity as its saved instance state while it
        // goes through create, start and resume.
        return Robolectric.buildActivity(MakeupEditActivity.class, intent).setup(state);
    }
}
