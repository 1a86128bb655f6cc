// Stand-in for the maker's camera render SDK: camera frame input with its render steps and session.
package com.meitu.library.renderarch.arch.input.camerainput;

import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.render.core.egl.EglEngine;

public class e_2 {

    public static class d_2 {
        private EglEngine mEngine;

        public d_2 a(f options) {
            return this;
        }

        public d_2 a(EglEngine engine) {
            mEngine = engine;
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }

    private final com.meitu.library.c.a.d_2 mSession = new com.meitu.library.c.a.d_2();
    private b_3[] mSteps = new b_3[0];
    private float mPreviewScale = 1f;

    public void a(b_3[] steps) {
        mSteps = steps;
    }

    public void a(float previewScale) {
        mPreviewScale = previewScale;
    }

    public com.meitu.library.c.a.d_2 x() {
        return mSession;
    }
}
