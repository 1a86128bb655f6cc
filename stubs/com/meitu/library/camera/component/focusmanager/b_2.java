// Stand-in for the maker's camera SDK: touch focus component.
package com.meitu.library.camera.component.focusmanager;

public class b_2 {

    public static class i {
        public i(int width, int height) {
        }

        public i a(int viewId) {
            return this;
        }

        public i b(String mode, boolean enabled) {
            return this;
        }

        public i c(String mode, boolean enabled) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
