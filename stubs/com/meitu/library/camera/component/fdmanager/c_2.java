// Stand-in for the maker's camera SDK: face-rectangle view component.
package com.meitu.library.camera.component.fdmanager;

public class c_2 {

    public static class b_2 {
        private int mViewId;

        public b_2 a(int viewId) {
            mViewId = viewId;
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
