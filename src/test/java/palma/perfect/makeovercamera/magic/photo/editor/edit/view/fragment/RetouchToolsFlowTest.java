package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.makeup.library.common.util.AppExecutors;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.MakeupEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.EditorRobot;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;

/**
 * Retouch tools as the editor opens them by route: a model photo in the editor, the tool's route,
 * the user's stroke or pick, then OK (one history step) or cancel (none).
 */
@RunWith(RobolectricTestRunner.class)
public class RetouchToolsFlowTest {

    private MakeupEditActivity activity;

    private EditController openEditor() throws Exception {
        // The user has allowed storage, as the editor asks before it loads the photo.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_FROM_MODEL_PHOTO, true)
                .putExtra(MakeupEditActivity.EXTRA_MODEL_SELECT, 1);
        activity = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup().get();
        settle();
        Field field = MakeupEditActivity.class.getDeclaredField("mEditController");
        field.setAccessible(true);
        EditController controller = (EditController) field.get(activity);
        assertNotNull(controller.getBitmap());
        return controller;
    }

    /** Runs the main looper and the app's worker threads (AppExecutors, ThreadHelper) until all are idle. */
    private static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AppExecutors.getExecutor();
        // Idle on two passes in a row: a task just handed to the pool is not yet counted active.
        for (int i = 0, idle = 0; i < 500 && idle < 2; i++) {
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
            pool.awaitTermination(10, TimeUnit.MILLISECONDS);
        }
    }

    private View find(int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    private static void stroke(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 20, y, 0));
    }

    private static void drag(View bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * fraction, y, 0));
    }

    @Test
    public void aWrinkleStrokeIsKeptBackByThePurchaseGateWhileUnpaid() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/RemoveWrinkleFragment").navigate();
        settle();

        stroke(find(R.id.remove_wrinkle_view));
        settle();
        assertTrue(find(R.id.btn_undo).isEnabled());

        // Remove wrinkle is a paid tool: unpaid, OK asks to buy and applies nothing.
        EditorRobot.click(find(R.id.btn_ok));
        settle();
        assertFalse(controller.canUndo());
    }

    @Test
    public void aSculptValueIsKeptBackByThePurchaseGateWhileUnpaid() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/SculptFragment").navigate();
        settle();

        drag(find(R.id.sb_scale), 0.75f);
        settle();
        // Sculpt is a paid tool: unpaid, OK asks to buy and applies nothing.
        EditorRobot.click(find(R.id.btn_ok));
        settle();
        assertFalse(controller.canUndo());
    }

    @Test
    public void aMakeupLookIsAppliedAndCancelLeavesNothing() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/MakeUpFragment").navigate();
        settle();
        EditorRobot.click(find(R.id.btn_cancel));
        settle();
        assertFalse(controller.canUndo());

        EditARouter.getInstance().buildRouter("/MakeUpFragment").navigate();
        settle();
        for (int i = 0; i < 50 && !MakeupRepository.getInstance().isFinished(); i++) {
            settle();
        }
        // A look chosen elsewhere (My Kit, the look store) reaches the screen as a MakeupEvent.
        EventBus.getDefault().post(new MakeupEvent(MakeupRepository.getInstance().getMakeupById(1)));
        settle();
        assertTrue(find(R.id.sb_scale).getVisibility() == View.VISIBLE);

        EditorRobot.click(find(R.id.btn_ok));
        settle();
        EditorRobot.waitFor(controller::canUndo);
    }

    @Test
    public void anAcneTapIsAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/AcneFragment").navigate();
        settle();

        View acne = find(R.id.acne_show_view);
        long now = SystemClock.uptimeMillis();
        acne.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, acne.getWidth() / 2f, acne.getHeight() / 2f, 0));
        acne.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, acne.getWidth() / 2f, acne.getHeight() / 2f, 0));
        // The removal and its history write run on a worker; a loaded machine may take seconds.
        settle();
        EditorRobot.waitFor(() -> find(R.id.btn_undo).isEnabled());

        EditorRobot.click(find(R.id.btn_ok));
        settle();
        EditorRobot.waitFor(controller::canUndo);
    }

    @Test
    public void aBeautyMagicSmoothIsAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/BeautyMagicFragment").navigate();
        settle();

        drag(find(R.id.magic_recycler_detail_sb), 0.5f);
        settle();
        EditorRobot.click(find(R.id.btn_ok));
        settle();
        EditorRobot.waitFor(controller::canUndo);
    }

    @Test
    public void aHairColourIsAppliedAsOneStep() throws Exception {
        EditController controller = openEditor();
        EditARouter.getInstance().buildRouter("/HairDyeFragment").navigate();
        settle();

        // The colour row sits under the strength slider: "no dye" first, then the colours.
        android.view.ViewGroup colours = (android.view.ViewGroup) ((android.view.ViewGroup) find(R.id.edit_panel)).getChildAt(1);
        colours.getChildAt(1).performClick();
        settle();
        EditorRobot.click(find(R.id.btn_ok));
        settle();
        EditorRobot.waitFor(controller::canUndo);
    }
}
