package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openEditor;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTools;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.tool;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.makeup.library.http.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.BokehFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;

/** A paid tool's save asks to buy; closing the purchase dialog without buying offers the task unlock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaidToolPurchaseTest {

    private ActivityController<MakeupEditActivity> mController;

    @After
    public void leaveEditor() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    @Test
    public void closingThePurchaseDialogOfALockedToolOffersTheTaskUnlock() throws Exception {
        StandInServer.start();
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        openTools(activity);
        View bokeh = openTool(activity, R.id.rl_canvas_bokeh, BokehFragment.class);
        click(bokeh.findViewById(R.id.btn_ok));
        FragmentManager dialogs = tool(activity, BokehFragment.class).getChildFragmentManager();
        PurchaseDialogFragment purchase = (PurchaseDialogFragment) dialogs.findFragmentByTag(PurchaseDialogFragment.TAG);
        assertNotNull(purchase);

        click(purchase.requireView().findViewById(R.id.pay_cancel_rl));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(dialogs.findFragmentByTag(PurchaseDialogFragment.TAG));
        TaskUnlockDialog task = (TaskUnlockDialog) dialogs.findFragmentByTag(TaskUnlockDialog.TAG);
        assertNotNull(task);
        assertEquals(View.VISIBLE, task.requireView().findViewById(R.id.btnDoTask).getVisibility());
    }
}
