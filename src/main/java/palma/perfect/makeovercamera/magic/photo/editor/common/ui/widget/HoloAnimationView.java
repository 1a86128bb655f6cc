/*
 * Draws two drawables as horizontal bands that slide down the view while fading. A ValueAnimator
 * drives the progress from 0 to 1 over the given duration, after the given delay. Each update
 * stores the progress and invalidates, and onDraw places and fades both bands from it. The
 * listener hears the start, with the duration, and the end. setShaders must be called before
 * drawing, or nothing is drawn.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The holographic sweep over a new photo: two shader images slide down the view while it fades,
 * over the given duration after the given delay.
 */
public class HoloAnimationView extends View {

    private Drawable mFirstShader;
    private Drawable mSecondShader;
    private HoloAnimationListener mListener;
    private ValueAnimator mAnimator;
    private float mProgress;
    /**
     * Scales the fade: the bands start at this share of full opacity.
     */
    private float mMaxAlpha = 1f;

    public HoloAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only resource ids are taken; onDraw skips all drawing until both drawables are set.
     */
    public void setShaders(int first, int second) {
        mFirstShader = getResources().getDrawable(first);
        mSecondShader = getResources().getDrawable(second);
    }

    public void setHoloAnimationListener(HoloAnimationListener listener) {
        mListener = listener;
    }

    /**
     * Builds and starts a new animator on every call.
     */
    public void startHoloAnimation(int duration, int delay, float maxAlpha) {
        mMaxAlpha = maxAlpha;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(duration);
        // The delay also postpones the first update, so the bands keep their last drawn state
        // until then.
        mAnimator.setStartDelay(delay);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    // The listener gets the duration that was passed in, not a value read back
                    // from the animator.
                    mListener.onAnimationStart(duration);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
            }
        });
        mAnimator.start();
    }

    public boolean isAnimating() {
        // ValueAnimator.isStarted is already true during the start delay, so this reports true
        // before the sweep visibly moves.
        return mAnimator != null && mAnimator.isStarted();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFirstShader == null || mSecondShader == null) {
            return;
        }
        // Opacity falls linearly with progress. With maxAlpha 1 at progress 0.5 it is 255 * 0.5 =
        // 127.5, cast down to 127.
        int alpha = (int) (255 * mMaxAlpha * (1f - mProgress));
        // Each band is a third of the view's height; the integer division drops any remainder.
        int band = getHeight() / 3;
        // The top edge travels from -band to the full height, so the first band enters from above
        // and ends just below. With height 300, band 100 and progress 0.5, top = 400 * 0.5 - 100 =
        // 100.
        int top = (int) ((getHeight() + band) * mProgress) - band;
        mFirstShader.setBounds(0, top, getWidth(), top + band);
        mFirstShader.setAlpha(alpha);
        mFirstShader.draw(canvas);
        // The second band sits directly above the first at half its opacity. In the example above
        // it covers 0 to 100 with alpha 63.
        mSecondShader.setBounds(0, top - band, getWidth(), top);
        mSecondShader.setAlpha(alpha / 2);
        mSecondShader.draw(canvas);
    }

    public interface HoloAnimationListener {
        void onAnimationStart(int duration);

        void onAnimationEnd();
    }
}
