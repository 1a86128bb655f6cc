// Stand-in for the maker's camera SDK: gesture node for the preview (see w.c_2).
package com.meitu.library.camera.i.i;

public interface m {
}
