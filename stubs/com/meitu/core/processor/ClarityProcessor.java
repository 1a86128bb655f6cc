// Stand-in for the maker's native imaging SDK: clarity processor, leaves the image as it is.
package com.meitu.core.processor;

import com.meitu.core.types.NativeBitmap;

public class ClarityProcessor {

    public void clarityProc(NativeBitmap bitmap, int mode, float level, float alpha, int radius) {
    }
}
