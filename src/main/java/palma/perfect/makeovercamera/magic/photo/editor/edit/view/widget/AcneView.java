/*
 * A tap tool on top of BrushMaskView. Putting a finger down starts the trigger listener. Lifting
 * it paints a round spot of half the pen size on the mask and passes the mask to the acne
 * listener. finishRemove erases the mask and ends the trigger. Only down and up do anything, and
 * every other event is consumed unchanged.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import palma.perfect.makeovercamera.magic.photo.editor.listener.AcneOnTouchListener;

/**
 * The acne tool's view: each tap marks a spot of the brush size on the mask and hands the mask
 * to the listener for removal; finishRemove clears it once the tool is done.
 */
public class AcneView extends BrushMaskView {

    public interface OnAcneListener {
        void onQuDou(Bitmap spots, float radius, float screenRect);
    }

    private OnAcneListener listener;
    private AcneOnTouchListener.EventTriggerListener animEndListener;

    public AcneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pen is 24 dp wide. At density 2 that is 48 px, so each spot has a 24 px radius on
        // screen.
        penSize = (int) (24 * getResources().getDisplayMetrics().density);
    }

    public void setOnAcneListener(OnAcneListener listener) {
        this.listener = listener;
    }

    public void setAnimEndListener(AcneOnTouchListener.EventTriggerListener listener) {
        animEndListener = listener;
    }

    public void requestRender() {
        postInvalidate();
    }

    public void finishRemove() {
        clearMask();
        if (animEndListener != null) {
            animEndListener.onTriggerEnd();
        }
    }

    @Override
    protected boolean onBrushTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (animEndListener != null) {
                animEndListener.onTriggerStart();
            }
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            paintAt(event.getX(), event.getY(), penSize / 2f);
            if (listener != null && getMask() != null) {
                // The radius is converted to image pixels. With a 24 px view radius and an image
                // scale of 0.5 the listener gets 48, and the scale itself comes as the last
                // argument.
                listener.onQuDou(getMask(), penSize / 2f / getImageScale(), getImageScale());
            }
            return true;
        }
        return true;
    }
}
