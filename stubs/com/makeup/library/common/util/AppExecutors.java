// Stand-in for the maker's utility library: background executors.
package com.makeup.library.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "app-worker");
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    });

    private static final ExecutorService DISK = Executors.newSingleThreadExecutor(r -> new Thread(r, "app-disk"));

    public static Executor getExecutor() {
        return POOL;
    }

    public static Executor background() {
        return POOL;
    }

    public static Executor backgroundExecutor() {
        return POOL;
    }

    /** One thread: disk writes run in the order they are handed in. */
    public static Executor diskIO() {
        return DISK;
    }

    public static Executor getDiskIO() {
        return DISK;
    }

    public static Executor getBackgroundExecutor() {
        return POOL;
    }

    public static Executor getDefaultExecutor() {
        return POOL;
    }

    public static Executor getTaskExecutor() {
        return POOL;
    }

    public static Executor getAppExecutors() {
        return POOL;
    }

    public static void execute(Runnable r) {
        POOL.execute(r);
    }

    public static void executeInBackground(Runnable r) {
        POOL.execute(r);
    }

    public static void runInBackground(Runnable r) {
        POOL.execute(r);
    }

    public static void runOnWorker(Runnable r) {
        POOL.execute(r);
    }
}
