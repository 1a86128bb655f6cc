// Stand-in for Alibaba alpha's start-up Task (obfuscated name m): a named unit of work with an execute priority.
package com.alibaba.android.alpha;

import android.os.Process;

public abstract class m {
    private final String name;
    private final boolean inUiThread;
    /**
     * This stub stores the value but never applies it; a task in Alibaba's alpha sets its thread
     * to this priority before it runs.
     */
    private final int threadPriority;
    private int executePriority;
    private volatile boolean finished;
    private volatile boolean failed;

    public m(String name) {
        this(name, Process.THREAD_PRIORITY_DEFAULT, false);
    }

    public m(String name, int threadPriority) {
        this(name, threadPriority, false);
    }

    public m(String name, boolean inUiThread) {
        this(name, Process.THREAD_PRIORITY_DEFAULT, inUiThread);
    }

    private m(String name, int threadPriority, boolean inUiThread) {
        this.name = name;
        this.threadPriority = threadPriority;
        this.inUiThread = inUiThread;
    }

    public abstract void i();

    public void execute() {
        i();
    }

    public void a(int executePriority) {
        this.executePriority = executePriority;
    }

    public void setPriority(int executePriority) {
        a(executePriority);
    }

    public boolean e() {
        return finished;
    }

    public boolean f() {
        return failed;
    }

    String getName() {
        return name;
    }

    int getExecutePriority() {
        return executePriority;
    }

    boolean isInUiThread() {
        return inUiThread;
    }

    int getThreadPriority() {
        return threadPriority;
    }

    void run() {
        try {
            execute();
        } catch (RuntimeException | Error ex) {
            failed = true;
            b_2.a(ex);
        } finally {
            finished = true;
        }
    }
}
