// Stand-in for Alibaba alpha's Project (obfuscated name l, builder l.c_2): tasks run one by one, highest execute priority first.
package com.alibaba.android.alpha;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class l {
    private final List<m> tasks;
    private final List<k> listeners;

    private l(List<m> tasks, List<k> listeners) {
        this.tasks = tasks;
        this.listeners = listeners;
    }

    /**
     * Runs the tasks one at a time on this thread, highest execute priority first; Alibaba's alpha
     * runs a project's independent tasks in parallel on a thread pool.
     */
    void run() {
        List<m> ordered = new ArrayList<>(tasks);
        Collections.sort(ordered, (x, y) -> Integer.compare(y.getExecutePriority(), x.getExecutePriority()));
        for (k listener : listeners) {
            listener.a();
        }
        for (m task : ordered) {
            if (task.isInUiThread() && Looper.myLooper() != Looper.getMainLooper()) {
                runOnMainThread(task);
            } else {
                task.run();
            }
            if (a_2.loggable) {
                Log.d("Alpha", "task finished: " + task.getName());
            }
            for (k listener : listeners) {
                listener.a(task.getName());
            }
        }
        for (k listener : listeners) {
            listener.b();
        }
    }

    private static void runOnMainThread(m task) {
        CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            task.run();
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException ex) {
            b_2.a(ex);
            Thread.currentThread().interrupt();
        }
    }

    public static class c_2 {
        private final List<m> tasks = new ArrayList<>();
        private final List<k> listeners = new ArrayList<>();

        public c_2 a(m task) {
            tasks.add(task);
            return this;
        }

        public c_2 a(k listener) {
            listeners.add(listener);
            return this;
        }

        public l a() {
            return new l(new ArrayList<>(tasks), new ArrayList<>(listeners));
        }
    }
}
