/*
 * Extends BrushMaskView and uses its penSize field and its paintAt, drawPreview and getMask
 * helpers. Down tells the callback a stroke began and paints, and move keeps painting. Up hands
 * over the mask, when one exists, before onTouchUp. Every action is consumed. The preview methods
 * only flip a flag and do not invalidate, so the change shows on the next redraw.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The wrinkle tool's view: a stroke paints the mask with the pen size; on lifting the finger the
 * mask goes to the callback, which clears it when the tool has used it.
 */
public class RemoveWrinkleView extends BrushMaskView {

    public interface RemoveWrinkleCallback {
        void onRemoveWrinkle(Bitmap maskBitmap);

        void onTouchDown();

        void onTouchUp();
    }

    private RemoveWrinkleCallback callback;
    private boolean showPenSizePreview;

    public RemoveWrinkleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRemoveWrinkleCallback(RemoveWrinkleCallback callback) {
        this.callback = callback;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }

    public void showPenSizePreview() {
        showPenSizePreview = true;
    }

    public void hidePenSizePreview() {
        showPenSizePreview = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showPenSizePreview) {
            // The brush radius is half the pen size here and in paintAt below, so a pen size of 30
            // gives a radius of 15.
            drawPreview(canvas, penSize / 2f);
        }
    }

    @Override
    protected boolean onBrushTouch(MotionEvent event) {
        // This uses getAction, not getActionMasked, so a second finger's pointer events match none
        // of these cases and are consumed without painting.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (callback != null) {
                    callback.onTouchDown();
                }
                paintAt(event.getX(), event.getY(), penSize / 2f);
                return true;
            case MotionEvent.ACTION_MOVE:
                paintAt(event.getX(), event.getY(), penSize / 2f);
                return true;
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    if (getMask() != null) {
                        callback.onRemoveWrinkle(getMask());
                    }
                    callback.onTouchUp();
                }
                return true;
            default:
                return true;
        }
    }
}
