package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.meitu.core.types.NativeBitmap;

/**
 * Person segmentation for blur, bokeh and beauty magic. No segmentation model ships with the app here, so the
 * subject mask is the figure placed in proportion to the image: white where the person is, black elsewhere.
 */
public class ImageSegmentExecutor {

    private static Context sContext;
    private static boolean sPrepared;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void prepare() {
        sPrepared = sContext != null;
    }

    /** Whether the segmenter has been prepared for the current image. */
    public static boolean i() {
        return sPrepared;
    }

    public static Bitmap segment(NativeBitmap bitmap) {
        return a(bitmap, false, 0);
    }

    /** Subject mask of the bitmap's size; {@code mirror} and {@code orientation} describe the source frame. */
    public static Bitmap a(NativeBitmap bitmap, boolean mirror, int orientation) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawOval(new RectF(width * 0.2f, height * 0.1f, width * 0.8f, height * 1.1f), paint);
        return mask;
    }
}
