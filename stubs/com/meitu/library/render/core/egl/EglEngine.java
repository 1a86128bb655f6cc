// Stand-in for the maker's camera render SDK: EGL engine; its GL thread runs queued work at once.
package com.meitu.library.render.core.egl;

import android.util.Log;

public class EglEngine {

    public static class GlThread {
        public void queueEvent(Runnable r) {
            try {
                r.run();
            } catch (Throwable t) {
                Log.w("EglEngine", "GL work skipped: " + t);
            }
        }
    }

    private final GlThread mGlThread = new GlThread();
    private boolean mRunning;

    public GlThread getGlThread() {
        return mGlThread;
    }

    public void b(boolean shared) {
    }

    public void g() {
        mRunning = true;
    }

    public void h() {
        mRunning = false;
    }

    public void i() {
        mRunning = false;
    }
}
