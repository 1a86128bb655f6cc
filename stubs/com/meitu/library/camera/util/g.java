// Stand-in for the maker's camera SDK: decodes a taken picture into a Bitmap.
package com.meitu.library.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meitu.library.camera.MTCamera;

public class g {

    public static Bitmap a(MTCamera.n picture) {
        return picture == null || picture.a == null ? null : BitmapFactory.decodeByteArray(picture.a, 0, picture.a.length);
    }
}
