package palma.perfect.makeovercamera.magic.photo.editor.edit.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {

    /**
     * Created lazily without a lock. Any handler made is bound to the main looper, so posts land
     * on the main thread either way.
     */
    private static volatile Handler mainHandler;
    /**
     * A single thread, so tasks sent from the main thread run one at a time in the order they were
     * sent.
     */
    private static volatile ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Runs the runnable on the main thread; runs it immediately when already on the main thread.
     * @param runnable Runnable to be executed at the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs inline, so the task has finished before this method returns.
            runnable.run();
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(runnable);
        }
    }

    /**
     * Executes a Runnable in the background.
     * If the calling thread is main thread, the runnable would be executed at the background
     * {@link Executors#newSingleThreadExecutor()}.
     * If the calling thread is not the main thread, the runnable would be executed immediately.
     * @param runnable Runnable to be executed at the background.
     */
    public static void runInBackground(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (backgroundExecutor == null){
                backgroundExecutor = Executors.newSingleThreadExecutor();
            }
            backgroundExecutor.execute(runnable);
        } else {
            // Off the main thread the task runs synchronously on the caller's thread, not in order
            // with the executor's queue.
            runnable.run();
        }
    }


    /**
     * Executes a runnable on the main thread after {@code delayMillis} milliseconds.
     * @param runnable Runnable to be executed at the main thread.
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // A delay of zero or less runs the task on a later pass of the main looper, never inline.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Does nothing itself, but calling it loads the class and so creates the executor early.
     */
    public static void init() {}
}
