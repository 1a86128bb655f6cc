// Stand-in for the maker's camera SDK: device orientation and watermark node (see w.c_2).
package com.meitu.library.camera.i.i;

public interface u {
}
