/*
 * Decodes the JPEG, applies rotation and then mirroring in one matrix pass, then crops the region
 * and scales the crop in a second pass before wrapping the result as a NativeBitmap.
 */
package palma.perfect.makeovercamera.magic.photo.editor.capture.processing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.meitu.core.types.NativeBitmap;

/**
 * Turns the camera's JPEG into the picture: rotated upright, mirrored for the front camera,
 * cropped to the given region (clamped to the picture) and scaled.
 */
public class BitmapCropper {

    public static NativeBitmap cropBitmap(int left, int top, int width, int height, boolean mirror, int rotation, byte[] jpeg, float scale) {
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Bytes that cannot be decoded give a null result.
        if (decoded == null) {
            return null;
        }
        Matrix upright = new Matrix();
        upright.postRotate(rotation);
        if (mirror) {
            // postScale after postRotate flips the already rotated image horizontally.
            upright.postScale(-1, 1);
        }
        Bitmap picture = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), upright, true);
        Rect region = new Rect(left, top, left + width, top + height);
        // Rect.intersect clips the region to the picture. When the two do not overlap at all, the
        // whole picture is used, for example for a region starting at left 5000 on a 3000-wide
        // picture.
        if (!region.intersect(0, 0, picture.getWidth(), picture.getHeight())) {
            region.set(0, 0, picture.getWidth(), picture.getHeight());
        }
        Matrix scaling = new Matrix();
        // A scale of 0.5 on a 1000x800 crop gives 500x400.
        scaling.setScale(scale, scale);
        return NativeBitmap.createBitmap(Bitmap.createBitmap(picture, region.left, region.top, region.width(), region.height(), scaling, true));
    }
}
