// Stand-in for the maker's camera render SDK: camera input options.
package com.meitu.library.renderarch.arch.input.camerainput;

public class f {

    public static class e_2 {
        private boolean mValue;

        public e_2 a(boolean value) {
            mValue = value;
            return this;
        }

        public f a() {
            return new f();
        }
    }
}
