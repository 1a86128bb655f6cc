/*
 * Animates a copy of a source view out from the source's window position. The anchor container is
 * moved over the source. The fly view shrinks, grows and travels to the screen centre, while the
 * pulse view shrinks and then expands toward the farther top corner. The animations are built in
 * the constructor and rebuilt on each layout change of the source, so they follow its current
 * position. play shows the anchor, hides the source during the flight and restores it at the end
 * before notifying the listener; hide clears both animations.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.meitu.library.util.device.DimenUtils;

public class FlyToCornerAnimator {

    /**
     * Its margins are set to the source position, so it must carry RelativeLayout.LayoutParams or
     * the cast in prepareAnimations fails.
     */
    private View anchorView;
    private View flyView;
    private View pulseView;
    private View sourceView;

    private AnimationSet expandSet;
    private AnimationSet flySet;

    private OnFlyEndListener endListener;

    public FlyToCornerAnimator(View anchorView, View flyView, View pulseView, View sourceView, int sourceSize) {
        this.anchorView = anchorView;
        this.flyView = flyView;
        this.pulseView = pulseView;
        this.sourceView = sourceView;

        // Rebuilding on each layout change keeps the window position, scale and travel distance
        // current before play runs.
        sourceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                prepareAnimations(sourceView, sourceSize);
            }
        });

        prepareAnimations(sourceView, sourceSize);
    }

    public void play() {
        anchorView.setVisibility(View.VISIBLE);
        // The listener is attached for each play and removed at the end, so one run's callbacks do
        // not fire again on a later run.
        flySet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                sourceView.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                sourceView.setVisibility(View.VISIBLE);
                flySet.setAnimationListener(null);
                if (endListener != null) {
                    endListener.onEnd();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flyView.startAnimation(flySet);
        // The pulse set has no listener; the end is reported only through the fly set.
        pulseView.startAnimation(expandSet);
    }

    private void prepareAnimations(View sourceView, int sourceSize) {
        int[] locations = new int[2];
        // These window coordinates are the source's top-left, used both for the anchor margins and
        // as the start point of every distance below.
        sourceView.getLocationInWindow(locations);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        params.leftMargin = locations[0];
        params.topMargin = locations[1];
        anchorView.setLayoutParams(params);

        int screenWidth = DimenUtils.getScreenWidth();
        int screenHeight = DimenUtils.getScreenHeight();

        float scale;
        // Integer division happens before the float conversion: a sourceSize of 45 gives 22.0.
        float sourceRadius = sourceSize / 2;

        // scale the pulse so that it reaches the farther top corner of the screen
        if (locations[0] + sourceRadius <= screenWidth / 2) {
            double distance = Math.sqrt(Math.pow(screenWidth - locations[0] - sourceRadius, 2)
                    + Math.pow(locations[1] + sourceRadius, 2));
            scale = (float) (distance / sourceRadius / 0.8F);
        } else {
            double distance = Math.sqrt(Math.pow(locations[0] + sourceRadius, 2)
                    + Math.pow(locations[1] + sourceRadius, 2));
            scale = (float) (distance / sourceRadius / 0.8F);
        }

        Animation shrinkPulse = new ScaleAnimation(1, 0.8F, 1, 0.8F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Timeline: 0 to 150 ms shrinks to 0.8, then 150 to 350 ms expands.
        shrinkPulse.setDuration(150);

        Animation expandPulse = new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        expandPulse.setStartOffset(150);
        expandPulse.setDuration(200);

        expandSet = new AnimationSet(false);
        expandSet.addAnimation(shrinkPulse);
        expandSet.addAnimation(expandPulse);
        // fillAfter keeps the final expanded state until hide clears the animation.
        expandSet.setFillAfter(true);

        Animation shrinkFly = new ScaleAnimation(1, 0.8F, 1, 0.8F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        shrinkFly.setDuration(150);

        Animation expandFly = new ScaleAnimation(1, 2F, 1, 2F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        expandFly.setStartOffset(150);
        expandFly.setDuration(200);

        // The move is in absolute pixels from the source centre to the screen centre; with the
        // example above on a 1920-high screen it is 390 right and 610 down.
        Animation flyToCenter = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, screenWidth / 2 - locations[0] - sourceRadius,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, screenHeight / 2 - locations[1] - sourceRadius);
        flyToCenter.setStartOffset(150);
        flyToCenter.setDuration(200);

        flySet = new AnimationSet(false);
        flySet.addAnimation(shrinkFly);
        flySet.addAnimation(expandFly);
        flySet.addAnimation(flyToCenter);
        flySet.setFillAfter(true);
    }

    public void hide() {
        // Returns early when already hidden, so repeated calls have no effect.
        if (anchorView.getVisibility() == View.GONE) {
            return;
        }
        flyView.clearAnimation();
        pulseView.clearAnimation();
        anchorView.setVisibility(View.GONE);
    }

    public void setOnEndListener(OnFlyEndListener listener) {
        endListener = listener;
    }

    public interface OnFlyEndListener {
        void onEnd();
    }
}
