/*
 * Covers the app's start and the splash screen. It waits on the startup tasks and checks that each
 * one finished without failing. It also checks that the splash's button opens the home screen,
 * that the Get Pro button stays after an unpaid billing answer, and that the exit question can be
 * cancelled. A separate test installs a recording handler before registering CrashHandler and
 * checks that a worker's crash is passed on to it.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import palma.perfect.makeovercamera.magic.photo.editor.common.CrashHandler;
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupHomeActivity;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.AppConfigTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.BaseTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.MtSdkInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.MykitInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.ProcessInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.XlogInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup3.StartInitManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theApplicationRunsEveryStartTaskAndTheSplashOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MakeupApplication);
        StartInitManager manager = StartInitManager.getInstance(app);
        // waitForTask blocks until the task ends; the task's simple name is the assertion message,
        // so a failure names the task.
        for (Class<? extends BaseTask> task : new Class[]{AppConfigTask.class, XlogInitTask.class,
                ProcessInitTask.class, MykitInitTask.class, MtSdkInitTask.class}) {
            manager.waitForTask(task);
            assertTrue(task.getSimpleName(), manager.isTaskDone(task));
            assertFalse(task.getSimpleName(), manager.isTaskFailed(task));
        }

        D_Makeup_Splashi splash = Robolectric.buildActivity(D_Makeup_Splashi.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((Button) splash.findViewById(1)).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MakeupHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWorkerCrashWithAOneFrameStackStillReachesTheEarlierHandler() throws InterruptedException {
        // The previous default handler is restored in finally, so later tests in the same process
        // keep it even if the assertion fails.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        // register runs after the recording handler is installed, so that handler is the one in
        // place before CrashHandler.
        CrashHandler.Companion.getInstance().register();
        try {
            RuntimeException crash = new RuntimeException("decode failed");
            // The crash gets a stack of a single frame; the test checks that such a short trace is
            // still handed on.
            crash.setStackTrace(new StackTraceElement[]{new StackTraceElement("Decoder", "run", "Decoder.java", 7)});
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            // The uncaught handler runs on the worker before it terminates, so after join the list
            // is complete.
            worker.join();
            assertEquals(List.of(crash), passedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void getProAsksBillingWhichAnswersUnpaidSoTheButtonAndTheAdsStay() {
        D_Makeup_Splashi splash = Robolectric.buildActivity(D_Makeup_Splashi.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Get Pro is looked up by the plain id 18.
        Button getPro = splash.findViewById(18);
        getPro.performClick();
        // Idling delivers billing's answer to the click before the button and preference are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, getPro.getVisibility());
        // The preference defaults to false, so this fails only if the click stored true.
        assertFalse(splash.getSharedPreferences("AdsNO", 0).getBoolean("value", false));
    }

    @Test
    public void backAsksWhetherToExitAndCancelStays() {
        D_Makeup_Splashi splash = Robolectric.buildActivity(D_Makeup_Splashi.class).setup().get();
        splash.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", shadowOf(ask).getTitle().toString());
        // Cancel is the negative button; afterwards the dialog must be closed and the activity
        // still running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertFalse(splash.isFinishing());
    }
}
