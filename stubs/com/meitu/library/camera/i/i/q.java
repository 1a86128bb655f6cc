// Stand-in for the maker's camera SDK: preview frame node (GL init/release and each frame).
package com.meitu.library.camera.i.i;

import com.meitu.library.c.a.o.c.d_2;

public interface q {

    default void n() {
    }

    default void l() {
    }

    default void a(d_2 frame) {
    }
}
