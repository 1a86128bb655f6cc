/*
 * One Robolectric test opens a 40x20 photo in the editor through the EditorRobot helpers, opens
 * the bokeh tool and taps OK. It then follows the dialogs inside the tool fragment: the purchase
 * dialog, then the task unlock dialog with a share to an installed WhatsApp. The free-use count is
 * checked before and after the tool's next save, and leaveEditor tears the activity down.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.click;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.closeTool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openEditor;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTool;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.openTools;
import static palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot.tool;

import android.content.pm.PackageInfo;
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
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * A paid tool's save asks to buy; closing the purchase dialog without buying offers the task unlock, whose completed
 * share grants free uses (not a purchase) that the next save spends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaidToolPurchaseTest {

    /**
     * Kept in a field so that leaveEditor can tear down the activity even when an assertion fails
     * partway through.
     */
    private ActivityController<MakeupEditActivity> mController;

    @After
    public void leaveEditor() {
        // Null when the test stopped before the editor opened.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    @Test
    public void closingThePurchaseDialogOfALockedToolOffersTheTaskWhoseShareGrantsAFreeUse() throws Exception {
        StandInServer.start();
        mController = openEditor(40, 20);
        MakeupEditActivity activity = mController.get();
        openTools(activity);
        View bokeh = openTool(activity, R.id.rl_canvas_bokeh, BokehFragment.class);
        click(bokeh.findViewById(R.id.btn_ok));
        // The dialogs are hosted in the bokeh fragment's child FragmentManager, not the
        // activity's, so they are looked up there by tag.
        FragmentManager dialogs = tool(activity, BokehFragment.class).getChildFragmentManager();
        PurchaseDialogFragment purchase = (PurchaseDialogFragment) dialogs.findFragmentByTag(PurchaseDialogFragment.TAG);
        assertNotNull(purchase);

        click(purchase.requireView().findViewById(R.id.pay_cancel_rl));
        // Advances the main looper by one second, running tasks posted with a delay, so the
        // purchase dialog's removal and the task dialog's arrival have taken place before the
        // checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(dialogs.findFragmentByTag(PurchaseDialogFragment.TAG));
        TaskUnlockDialog task = (TaskUnlockDialog) dialogs.findFragmentByTag(TaskUnlockDialog.TAG);
        assertNotNull(task);

        // Registers a package named com.whatsapp with the shadow package manager, so the WhatsApp
        // share finds the app installed.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        // Tapping the task button first brings up the share choices; the WhatsApp share completes
        // the task.
        click(task.requireView().findViewById(R.id.btnDoTask));
        click(task.requireView().findViewById(R.id.purchase_share_whatsapp));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Free uses are stored under the enum name BOKEH.
        String key = PurchaseInfo.PurchaseType.BOKEH.name();
        int granted = PurchaseFreeUtilsKt.getProductFreeTimes(key);
        // The share grants the default number of free uses.
        assertEquals(PurchaseFreeUtilsKt.getDefaultFreeTimes(key), granted);
        // The grant does not turn on the paid state.
        assertFalse(PurchaseFreeUtilsKt.isFreeEnabled());

        // A second tap on the task button closes the task dialog.
        click(task.requireView().findViewById(R.id.btnDoTask));
        assertNull(dialogs.findFragmentByTag(TaskUnlockDialog.TAG));
        // Saving the tool with OK spends one of the granted free uses.
        closeTool(activity, BokehFragment.class, R.id.btn_ok);
        assertEquals(granted - 1, PurchaseFreeUtilsKt.getProductFreeTimes(key));
    }
}
