// Stand-in for the maker's native imaging SDK: eliminate-pen processor, leaves the image as it is.
package com.meitu.core.processor;

import android.graphics.Bitmap;

import com.meitu.core.types.NativeBitmap;

public class MteEliminatePenProcessor {

    public static void eliminatePen(NativeBitmap bitmap, Bitmap mask) {
    }
}
