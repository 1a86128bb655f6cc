/*
 * Image button that steps through three MTCamera ratio values on each tap and reports the new
 * value to at most one listener. It registers itself as its own click listener, so an outside
 * setOnClickListener call would replace the stepping. The icon is set once in the constructor and
 * clicks do not change it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.meitu.library.camera.MTCamera;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class AspectRatioButton extends AppCompatImageButton implements View.OnClickListener {

    /**
     * Starts at d_2.a. onClick is the only writer and assigns only a, e or f, so the field always
     * holds one of those three.
     */
    private MTCamera.c_2 aspectRatio = MTCamera.d_2.a;
    private OnAspectRatioChangeListener listener;

    public AspectRatioButton(Context context) {
        this(context, null);
    }

    public AspectRatioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageResource(R.drawable.ic_camera_ratio_4_3);
    }

    public MTCamera.c_2 getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public void onClick(View v) {
        // The order is a → e → f → a, so three taps from the start return to a, with the listener
        // called after each tap.
        if (aspectRatio == MTCamera.d_2.a) {
            aspectRatio = MTCamera.d_2.e;
        } else if (aspectRatio == MTCamera.d_2.e) {
            aspectRatio = MTCamera.d_2.f;
        } else if (aspectRatio == MTCamera.d_2.f) {
            aspectRatio = MTCamera.d_2.a;
        }
        // The listener is optional; with none set, the ratio still advances silently.
        if (null != listener) {
            listener.onAspectRatioChanged(aspectRatio);
        }
    }

    public void setOnAspectRatioChangeListener(OnAspectRatioChangeListener listener) {
        this.listener = listener;
    }

    public interface OnAspectRatioChangeListener {
        void onAspectRatioChanged(MTCamera.c_2 aspectRatio);
    }
}
