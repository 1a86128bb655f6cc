/*
 * Draws bitmap images with SCREEN blending and without bitmap filtering, so dark pixels leave what
 * lies underneath visible and light ones brighten it. Both image setters make the same Paint
 * changes after the superclass has installed the drawable.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BeautyHoloView extends ImageView {
    private static final String TAG = BeautyHoloView.class.getSimpleName();
    /**
     * One xfermode instance is shared by every drawable this view receives.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);

    public BeautyHoloView(Context context) {
        this(context, null);
    }

    public BeautyHoloView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyHoloView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Reads back the drawable the superclass installed; null or non-bitmap drawables are left
        // unchanged.
        Drawable bitmapDrawable = getDrawable();
        if (bitmapDrawable == null) {
            return;
        }
        if (bitmapDrawable instanceof BitmapDrawable) {
            Paint paint = ((BitmapDrawable) bitmapDrawable).getPaint();
            if (paint != null) {
                // Turning filtering off keeps scaled pixels sharp instead of smoothed.
                paint.setFilterBitmap(false);
                paint.setXfermode(xfermode);
            }
        }
    }


    @Override
    public void setImageResource(int resId) {
        // Overridden separately because ImageView resolves a resource id without passing through
        // setImageDrawable.
        super.setImageResource(resId);

        Drawable bitmapDrawable = getDrawable();
        if (bitmapDrawable == null) {
            return;
        }
        if (bitmapDrawable instanceof BitmapDrawable) {
            Paint paint = ((BitmapDrawable) bitmapDrawable).getPaint();
            if (paint != null) {
                paint.setFilterBitmap(false);
                paint.setXfermode(xfermode);
            }
        }
    }
}
