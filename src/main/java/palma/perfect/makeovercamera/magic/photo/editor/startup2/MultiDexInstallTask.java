/*
 * Installs MultiDex at startup; below API level 21, on the first launch of a new app version, it
 * first opens a loading activity and blocks until that activity replies. A helper thread with its
 * own Looper hosts the Handler behind the Messenger given to the activity, and any message it
 * receives notifies the static lock the startup thread waits on. After waking, i() stores the
 * current version so later launches skip the wait, and quits the helper's looper. MultiDex.install
 * then runs on every path not skipped by ClickGuard.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.multidex.MultiDex;

import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.DebugLog;

import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupLoadResActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.startup.StartupCache;

public class MultiDexInstallTask extends BaseTask {

    private static String logTag = "p";

    /**
     * The reply Handler lives on this thread because the startup thread is blocked in lock.wait()
     * and could not process messages.
     */
    private static class DexInstallThread extends Thread {

        private Context context;
        private Looper looper;
        private Handler handler;

        public DexInstallThread(Context context) {
            this.context = context;
        }

        /**
         * Does nothing if run() has not yet stored its looper.
         */
        public void quitLooper() {
            Looper looper = this.looper;
            if (looper != null) {
                looper.quit();
            }
        }

        @Override
        public void run() {

            // prepare must come before the no-arg Handler constructor, which binds to this
            // thread's looper.
            Looper.prepare();
            looper = Looper.myLooper();
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    DebugLog.debug(logTag, "xxxx DexInstallDeamonThread handleMessage");
                    // Any message wakes the waiter; its content is not read.
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            };

            DebugLog.debug(logTag, "xxxx DexInstallDeamonThread start LoadResActivity");

            Messenger messenger = new Messenger(handler);
            Intent intent = new Intent(context, MakeupLoadResActivity.class);
            // 在非activity的环境下需要添加
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity receives the Messenger through this extra and replies by sending to it.
            intent.putExtra("MESSENGER", messenger);
            context.startActivity(intent);

            Looper.loop();
        }
    }

    private Context context;

    private final static byte[] lock = new byte[0];
    private boolean isMainProcess;

    public MultiDexInstallTask(Context context) {
        super("MultiDexTask");
        this.context = context;
    }

    /**
     * A missing key reads as 0, so a fresh install waits when below API level 21. Once i() writes
     * the current version code, equal values mean no wait.
     */
    private boolean shouldWaitForDexInstall() {
        SharedPreferences appConfigPr = context.getSharedPreferences("APP_CONFIG_NAME",
                Context.MODE_PRIVATE);
        int version = appConfigPr.getInt("app_multidex_first", 0);
        DebugLog.verbose(logTag, "xxxx needWait :" + Build.VERSION.SDK_INT + ", " + version + ","
                + com.meitu.library.util.app.AppInfo.getVersion());
        return Build.VERSION.SDK_INT < 21 && version < com.meitu.library.util.app.AppInfo.getVersion();
    }

    @Override
    public void i() {
        super.i();

        long start = System.currentTimeMillis();
        DebugLog.debug(logTag, "xxxx attachBaseContext mApplication hashcode\uff1a" + hashCode());
        // Processes for which ClickGuard reports a skip return before MultiDex.install.
        if (ClickGuard.shouldSkipInit(context)) {
            return;
        }
        isMainProcess = ClickGuard.isMainProcess(context);

        if (isMainProcess) {
            StartupCache.init();
        }

        if (isMainProcess && shouldWaitForDexInstall()) {
            DexInstallThread th = new DexInstallThread(context);
            th.start();

            // 等待LoadRes界面发回消息后再继续
            synchronized (lock) {
                try {
                    // An interrupt is only printed; startup then continues as though the activity
                    // had replied.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            SharedPreferences pr = context.getSharedPreferences("APP_CONFIG_NAME",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pr.edit();
            // commit() writes synchronously, so the stored version is saved before
            // MultiDex.install runs.
            editor.putInt("app_multidex_first", com.meitu.library.util.app.AppInfo.getVersion()).commit();
            th.quitLooper();
        }

        MultiDex.install(context);

        DebugLog.debug(logTag,
                "xxxx attachBaseContext end, cost :" + (System.currentTimeMillis() - start) + "ms");
    }
}
