// Stand-in for the maker's native imaging SDK: image edit operations (crop).
package com.meitu.core.processor;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.meitu.core.types.NativeBitmap;

public class ImageEditProcessor {

    public static void cut(NativeBitmap bitmap, Rect rect) {
        Bitmap image = bitmap.getImage();
        if (image == null) {
            return;
        }
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, image.getWidth(), image.getHeight()) || r.isEmpty()) {
            image.recycle();
            return;
        }
        Bitmap cut = Bitmap.createBitmap(image, r.left, r.top, r.width(), r.height());
        bitmap.setImage(cut);
        cut.recycle();
        image.recycle();
    }
}
