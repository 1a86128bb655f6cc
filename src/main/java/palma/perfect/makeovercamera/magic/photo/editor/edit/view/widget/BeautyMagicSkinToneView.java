/*
 * Builds one oval swatch per entry of STEP_COLORS in a horizontal row, all of equal width through
 * weight 1, and keeps the selected index in selectedStep. A tap compares the tapped index with
 * selectedStep, selects it and then tells the listener. setSelectedStep on its own only updates
 * the swatches and never calls the listener, so the constructor's selection of step 0 is not
 * reported.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The skin tone picker of Beauty Magic: a row of swatches, step 0 (off) then seven tones from
 * darker to lighter. Tapping a swatch selects its step and reports whether the step changed.
 */
public class BeautyMagicSkinToneView extends LinearLayout {

    public interface OnSkinToneChangeListener {
        void onSkinToneChange(int step, boolean isChange);
    }

    /**
     * The index into this array is the step reported to the listener. Entry 0 is transparent, so
     * only its grey ring shows.
     */
    private static final int[] STEP_COLORS = {
            Color.TRANSPARENT, 0xFF8D5524, 0xFFA86B3C, 0xFFC68642, 0xFFD9A066, 0xFFE0AC69, 0xFFF1C27D, 0xFFFFDBAC
    };

    private OnSkinToneChangeListener listener;
    private int selectedStep;

    public BeautyMagicSkinToneView(Context context) {
        this(context, null);
    }

    public BeautyMagicSkinToneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STEP_COLORS.length; i++) {
            View swatch = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(STEP_COLORS[i]);
            // The ring is a twelfth of the swatch size: 24 dp at density 2 is 48 px, which gives a
            // 4 px ring.
            shape.setStroke(size / 12, Color.LTGRAY);
            swatch.setBackground(shape);
            LayoutParams params = new LayoutParams(0, size, 1);
            addView(swatch, params);
            final int step = i;
            swatch.setOnClickListener(v -> {
                // Computed before setSelectedStep changes the field, so tapping the swatch that is
                // already selected reports false.
                boolean isChange = step != selectedStep;
                setSelectedStep(step);
                if (listener != null) {
                    listener.onSkinToneChange(step, isChange);
                }
            });
        }
        setSelectedStep(0);
    }

    public void setOnSkinToneChangeListener(OnSkinToneChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedStep(int step) {
        selectedStep = step;
        // The selected swatch is fully opaque and the others are at half alpha. A step outside
        // 0..7 leaves every swatch dimmed.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == step);
            getChildAt(i).setAlpha(i == step ? 1f : 0.5f);
        }
    }
}
