/*
 * Coordinates app startup from a lazily created singleton. start() builds one or two l
 * configurations through l.c_2 builders, passes them to c_2.a(context) and then calls b() on it.
 * On one branch it also runs several tasks inline in a fixed order. Tasks added by registerTasks
 * are kept in taskMap by class name, so callers can query them or block in waitForTask. The
 * listener attached in buildMainConfig calls notifyWaiters from its a(String) callback, and each
 * waiter then rechecks its own task's e() result.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup3;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.alpha.a_2;
import com.alibaba.android.alpha.b_2;
import com.alibaba.android.alpha.c_2;
import com.alibaba.android.alpha.d_2;
import com.alibaba.android.alpha.k;
import com.alibaba.android.alpha.l;
import com.alibaba.android.alpha.m;
import com.makeup.library.common.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.startup.priority.Priority2;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.AnalyticsConsentTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.AnalyticsInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.AppConfigTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.BaseTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.EffectInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.FileDownloadInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.GdprInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.MtSdkInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.MykitInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.ProcessInitTask;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.XlogInitTask;

public class StartInitManager {
    private static final String LOG_TAG = "StartInitManager";
    /**
     * Read from string resources in the constructor. The two flurry keys go to AnalyticsInitTask
     * and appsFlyerKey goes to AppConfigTask.
     */
    private String flurryTestKey;
    private String flurryKey;
    private String appsFlyerKey;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile StartInitManager instance;
    private Context context;
    /**
     * Filled only by registerTasks, which runs only inside buildMainConfig. Keys are class names.
     */
    private Map<String, BaseTask> taskMap = new HashMap<>(16);

    /**
     * Resolves three string resources, so the context must be able to read resources. The context
     * is kept for start().
     */
    private StartInitManager(Context context) {
        this.context = context;
        flurryTestKey = context.getString(R.string.flurry_key_for_test);
        flurryKey = context.getString(R.string.flurry_key);
        appsFlyerKey = context.getString(R.string.appsflyer_key);
    }

    /**
     * Configuration holding only a FileDownloadInitTask. start() adds it on both branches with 2
     * as the second argument.
     */
    private l buildFirstConfig() {
        l.c_2 builder = new l.c_2();
        FileDownloadInitTask target = new FileDownloadInitTask();
        builder.a(target);
        l config = builder.a();
        return config;
    }

    private l buildMainConfig() {
        l.c_2 builder = new l.c_2();
        builder.a(new k() {
            @Override
            public void a() {

            }

            @Override
            public void a(String currentTask) {
                Log.e(LOG_TAG, "onTaskFinish :" + currentTask);
                //根据该通知判断对应task是否已经完成
                notifyWaiters();
            }

            @Override
            public void b() {

            }
        });
        registerTasks(builder);

        l config = builder.a();
        return config;
    }

    /**
     * Runs on the caller's thread in this order: effects, analytics, GDPR, file downloader,
     * consent. start() calls it only after b() on the branch where d_2.c(context) is true.
     */
    private void runSyncTasks() {
        //以下任务同步执行
        EffectInitTask effectInitTask = new EffectInitTask();
        effectInitTask.execute();

        AnalyticsInitTask analyticsInitTask = new AnalyticsInitTask(flurryTestKey, flurryKey);
        analyticsInitTask.execute();

        GdprInitTask gdprInitTask = new GdprInitTask();
        gdprInitTask.execute();

        FileDownloadInitTask fileDownloadInitTask = new FileDownloadInitTask();
        fileDownloadInitTask.execute();

        AnalyticsConsentTask analyticsConsentTask = new AnalyticsConsentTask();
        analyticsConsentTask.execute();
    }

    /**
     * 等待完成某个初始化任务
     *
     * @param initTaskClass 对应初始化任务的 class对象
     */
    public void waitForTask(Class<? extends BaseTask> initTaskClass) {
        // Classes missing from taskMap return at once. That includes every class when start() took
        // the branch without the main configuration.
        m sync = findTask(initTaskClass);
        if (sync == null) {
            return;
        }

        synchronized (lock) {
            while (!sync.e()) {
                try {
                    DebugLog.debug(LOG_TAG, String.format("wait initTaskClass :%s", initTaskClass.getName()));
                    // The loop rechecks sync.e() after every wake-up. An interrupt is passed to
                    // b_2.a and the wait goes on, so interrupting the thread does not end it.
                    lock.wait();
                } catch (InterruptedException e) {
                    b_2.a(e);
                }
            }
        }
    }

    /**
     * Shared monitor for waitForTask and notifyWaiters. The zero-length array is only something to
     * synchronize on, and being static it is shared by every caller.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Only the first call's context is kept; later calls return the existing instance whatever
     * context they pass.
     */
    public static StartInitManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StartInitManager.class) {
                if (instance == null) {
                    instance = new StartInitManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A class missing from taskMap reports true here.
     */
    public boolean isTaskDone(Class<? extends BaseTask> obj) {
        m model = findTask(obj);
        return model != null ? model.e() : true;
    }

    /**
     * A class missing from taskMap reports false here.
     */
    public boolean isTaskFailed(Class<? extends BaseTask> obj) {
        m model = findTask(obj);
        return model != null ? model.f() : false;
    }

    private void notifyWaiters() {
        synchronized (lock) {
            // Wakes every waiting thread per finished task, and each thread rechecks its own task
            // before sleeping again.
            lock.notifyAll();
        }
    }

    /**
     * a_2.a(false) is called first. If d_2.c(context) is true, the main config is added with 1 and
     * the first config with 2, b() is called, and runSyncTasks runs; otherwise only the first
     * config is added before b(). Exceptions are printed and swallowed, so any remaining steps in
     * that branch are skipped.
     */
    public void start() {
        try {
            a_2.a(false);
            if (d_2.c(context)) {
                c_2.a(context).a(buildMainConfig(), 1);
                c_2.a(context).a(buildFirstConfig(), 2);
                c_2.a(context).b();
                runSyncTasks();//同步执行的任务
            } else {
                c_2.a(context).a(buildFirstConfig(), 2);
                c_2.a(context).b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds five tasks, each also put in taskMap under its class name so findTask can return it.
     * AppConfig, Xlog and MtSdk get HIGHEST; Process and Mykit get LOW. A task added without its
     * taskMap entry is treated as unknown by waitForTask, isTaskDone and isTaskFailed.
     */
    private void registerTasks(l.c_2 builder) {
        AppConfigTask appConfigTask = new AppConfigTask(Priority2.HIGHEST, appsFlyerKey);
        builder.a(appConfigTask);
        taskMap.put(AppConfigTask.class.getName(), appConfigTask);

        XlogInitTask xlogInitTask = new XlogInitTask(Priority2.HIGHEST);
        builder.a(xlogInitTask);
        taskMap.put(XlogInitTask.class.getName(), xlogInitTask);

        ProcessInitTask processInitTask = new ProcessInitTask(Priority2.LOW);
        builder.a(processInitTask);
        taskMap.put(ProcessInitTask.class.getName(), processInitTask);

        MykitInitTask mykitInitTask = new MykitInitTask(Priority2.LOW);
        builder.a(mykitInitTask);
        taskMap.put(MykitInitTask.class.getName(), mykitInitTask);

        MtSdkInitTask mtSdkInitTask = new MtSdkInitTask(Priority2.HIGHEST);
        builder.a(mtSdkInitTask);
        taskMap.put(MtSdkInitTask.class.getName(), mtSdkInitTask);
    }


    /**
     * The cast to T is unchecked, so a T that does not match the stored object fails with
     * ClassCastException where the result is assigned. A null class or an unknown name gives null.
     */
    public <T extends BaseTask> T findTask(Class<? extends BaseTask> initTaskClass) {
        if (null == initTaskClass) {
            return null;
        }

        if (taskMap.containsKey(initTaskClass.getName())) {
            return (T) taskMap.get(initTaskClass.getName());
        }

        return null;
    }
}
