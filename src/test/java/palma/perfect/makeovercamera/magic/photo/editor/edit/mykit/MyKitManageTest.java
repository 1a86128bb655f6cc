/*
 * Drives MakeupMykitManageActivity under Robolectric through four cases: adding a store function
 * to the kit, saving a kit with a locked tool, saving a free kit, and the "Set as default" switch
 * with its confirmation prompt. manage puts the given models into the MyKitManager singleton,
 * waits on the disk executor, builds the activity and drains the main looper. Each test then
 * clicks views and drains the looper again before asserting. awaitDisk follows any step that may
 * hand work to AppExecutors.diskIO, so that later checks see that work done.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.makeup.library.common.util.AppExecutors;
import com.meitu.library.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.MatteFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.SmoothFunctionModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyKitManageTest {

    /**
     * Queues a latch countdown on the disk executor and waits for it. If that executor runs one
     * task at a time, every task queued earlier has ended once the latch opens. The assert fails
     * the test when 5 s pass first.
     */
    private static void awaitDisk() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AppExecutors.diskIO().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static MakeupMykitManageActivity manage(BaseFunctionModel... models) throws InterruptedException {
        ArrayList<BaseFunctionModel> kit = new ArrayList<>();
        for (BaseFunctionModel model : models) {
            kit.add(model);
        }
        MyKitManager.getInstance().replaceFunctions(kit);
        // Lets any disk work started by replaceFunctions finish before the activity reads the kit.
        awaitDisk();
        MakeupMykitManageActivity activity = Robolectric.buildActivity(MakeupMykitManageActivity.class).setup().get();
        // setup takes the activity through resume. Idling then runs the posted work, such as
        // filling the lists, before the tests read the adapters.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Counts the kit list (mt_recycler), not the store list (recyclerview).
     */
    private static int kitSize(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.mt_recycler)).getAdapter().getItemCount();
    }

    @Test
    public void tappingAFunctionInTheStoreAddsItToTheKit() throws Exception {
        MakeupMykitManageActivity activity = manage(new SmoothFunctionModel());
        RecyclerView store = activity.findViewById(R.id.recyclerview);
        // The kit starts with the single model given to manage.
        assertEquals(1, kitSize(activity));

        // Tapping the first store row adds that function, so the kit count should go from 1 to 2.
        store.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, kitSize(activity));
    }

    @Test
    public void savingAKitWithALockedToolOffersToRemoveItOrSubscribe() throws Exception {
        // A two-tool kit where, going by the test's name, one tool is locked. Saving should raise
        // "MyKitOrderDialog" instead of closing the screen.
        MakeupMykitManageActivity activity = manage(new SmoothFunctionModel(), new MatteFunctionModel());

        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MyKitOrderDialog"));
        // The activity stays open while the dialog waits for the user's choice.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savingAFreeKitStoresItAndReturnsOk() throws Exception {
        MakeupMykitManageActivity activity = manage(new SmoothFunctionModel());
        RecyclerView store = activity.findViewById(R.id.recyclerview);
        store.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the save's disk work before the stored kit is read back with loadFunctions.
        awaitDisk();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, MyKitManager.getInstance().getFunctions().size());
        // The in-memory list already holds 2 entries. Reloading and still getting 2 shows that the
        // kit was stored, not only kept in memory.
        MyKitManager.getInstance().loadFunctions();
        assertEquals(2, MyKitManager.getInstance().getFunctions().size());
    }

    /** Turns "Set as default" on and answers its prompt with the given button. */
    private static void turnOnDefault(MakeupMykitManageActivity activity, int button) {
        // Forces the confirmation prompt to appear, whatever earlier tests left in preferences.
        PreferenceHelper.setDefaultConfirmNeeded(activity, true);
        activity.findViewById(R.id.sw_set_default).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the dialog has no view, so a prompt that never showed fails here.
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        prompt.requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setAsDefaultStaysOnWhenItsPromptIsConfirmedAndGoesOffWhenCancelled() throws Exception {
        MakeupMykitManageActivity activity = manage(new SmoothFunctionModel());
        CompoundButton setDefault = activity.findViewById(R.id.sw_set_default);

        // Answering negative turns the switch back off, while answering positive leaves it on.
        // Both answers are checked on the same switch in turn.
        turnOnDefault(activity, R.id.confirm_negative);
        assertFalse(setDefault.isChecked());
        turnOnDefault(activity, R.id.confirm_positive);
        assertTrue(setDefault.isChecked());

        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The setting is read only after OK. It is read with a default of false, so a value that
        // was never written fails the check.
        assertTrue(PreferenceHelper.getDefaultSetting(activity, false));
    }
}
