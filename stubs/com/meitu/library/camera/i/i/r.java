// Stand-in for the maker's camera SDK: take-picture node.
package com.meitu.library.camera.i.i;

import com.meitu.library.camera.MTCamera;

public interface r {

    default void a(MTCamera camera, MTCamera.n picture) {
    }

    default void f(MTCamera camera) {
    }

    default void g(MTCamera camera) {
    }

    default void h(MTCamera camera) {
    }
}
