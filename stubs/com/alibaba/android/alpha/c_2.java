// Stand-in for Alibaba alpha's AlphaManager (obfuscated name c_2): runs the projects added for the current process, each on its own worker thread.
package com.alibaba.android.alpha;

import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public static final int MAIN_PROCESS_MODE = 1;
    public static final int SECONDARY_PROCESS_MODE = 2;
    public static final int ALL_PROCESS_MODE = 3;

    private static c_2 instance;
    private final Context context;
    private final List<l> projects = new ArrayList<>();

    private c_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2(context);
        }
        return instance;
    }

    public synchronized void a(l project, int mode) {
        boolean main = d_2.c(context);
        if (mode == ALL_PROCESS_MODE || (mode == MAIN_PROCESS_MODE) == main) {
            projects.add(project);
        }
    }

    public synchronized void b() {
        for (l project : projects) {
            Thread worker = new Thread(() -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                project.run();
            }, "alpha-project");
            worker.start();
        }
        projects.clear();
    }
}
