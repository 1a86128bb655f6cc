// Stand-in for the maker's camera render SDK: one preview frame (here the decoded frame image).
package com.meitu.library.c.a.o.c;

import android.graphics.Bitmap;

public class d_2 {

    public final Bitmap image;

    public d_2(Bitmap image) {
        this.image = image;
    }
}
