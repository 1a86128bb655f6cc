/*
 * Presenter for the blur tool's seek bar panel and blur processing. initViews must run first,
 * because showPanel, hidePanel and the seek bar listener all use the views it looks up. The panel
 * slides and fades in or out through one shared AnimatorSet. A seek bar release reports the chosen
 * value to the view. processBlur builds two blurred copies of the image and a mask on a background
 * thread, then hands all three to the view.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.component.mvp.framework.presenter.BasePresenter;
import com.meitu.library.application.BaseApplication;
import com.meitu.core.imageloader.MteImageLoader;
import com.meitu.core.processor.BlurProcessor;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur.BlurView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.ImageSegmentExecutor;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;

public class BlurPresenter extends BasePresenter<BlurView> {
    private RelativeLayout blurPanel;
    private SeekBar blurSeekBar;
    private ImageView blurIcon;
    /**
     * Last strength passed to processBlur, returned by getBlurStrength.
     */
    private float blurStrength;
    private TextView progressText;
    private static final float SMALL_BLUR_DIVISOR = 12.0F;
    private static final float LARGE_BLUR_DIVISOR = 24.0F;
    /**
     * Created on the thread that builds the presenter; used to post the dismiss callback and the
     * delayed hiding of the progress label.
     */
    private Handler handler = new Handler();
    /**
     * Records whether the zero-value thumb drawable is currently set, so the thumb is only swapped
     * on a change of state.
     */
    private boolean thumbIsZero;
    /**
     * The running show or hide animation. It is cancelled before a new one is built so the two
     * never run at once.
     */
    private AnimatorSet panelAnimator;

    /**
     * When the panel is visible, it moves the icon's third ancestor and the panel from their 19dp
     * and 47dp offsets back to 0 over 300ms, while the alpha fades out in 100ms. The panel is set
     * to GONE only when the set ends. Android also calls onAnimationEnd after cancel, so a
     * cancelled hide still runs that end work.
     */
    public void hidePanel() {
        if (this.blurPanel.getVisibility() == View.VISIBLE) {
            if (this.panelAnimator != null) {
                this.panelAnimator.cancel();
            }

            this.panelAnimator = new AnimatorSet();
            ObjectAnimator iconUpAnim = ObjectAnimator.ofFloat(this.blurIcon.getParent().getParent().getParent(), "translationY", new float[]{DimenUtils.dp2px(this.context, 19.0F), 0.0F});
            ObjectAnimator tabUpAnim = ObjectAnimator.ofFloat(this.blurPanel, "translationY", new float[]{DimenUtils.dp2px(this.context, 47.0F), 0.0F});
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this.blurPanel, "alpha", new float[]{1.0F, 0.0F});
            iconUpAnim.setDuration(300L);
            tabUpAnim.setDuration(300L);
            alphaAnim.setDuration(100L);
            this.panelAnimator.play(iconUpAnim).with(tabUpAnim).with(alphaAnim);
            this.panelAnimator.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                    // Disabled at the start so the bar cannot be dragged while it fades out.
                    BlurPresenter.this.blurSeekBar.setEnabled(false);
                }

                public void onAnimationEnd(Animator animation) {
                    BlurPresenter.this.blurPanel.setVisibility(View.GONE);
                    ((BlurView) BlurPresenter.this.getMvpView()).onSeekbarDismiss();
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });
            this.panelAnimator.start();
        } else {
            // With no animation to wait for, the dismiss is posted rather than called directly, so
            // the view always hears about it asynchronously.
            this.handler.post(() -> {
                ((BlurView) this.getMvpView()).onSeekbarDismiss();
            });
        }

    }

    public float getBlurStrength() {
        return this.blurStrength;
    }

    /**
     * Acts only from GONE. The panel is made visible and enabled before animating so it is drawn
     * from the first frame. The slides take 300ms while the fade-in takes 600ms, and no listener
     * is attached.
     */
    public void showPanel() {
        if (this.blurPanel.getVisibility() == View.GONE) {
            if (this.panelAnimator != null) {
                this.panelAnimator.cancel();
            }

            this.panelAnimator = new AnimatorSet();
            this.blurPanel.setVisibility(View.VISIBLE);
            this.blurSeekBar.setEnabled(true);
            ObjectAnimator iconDownAnim = ObjectAnimator.ofFloat(this.blurIcon.getParent().getParent().getParent(), "translationY", new float[]{0.0F, DimenUtils.dp2px(this.context, 19.0F)});
            ObjectAnimator tabDownAnim = ObjectAnimator.ofFloat(this.blurPanel, "translationY", new float[]{0.0F, DimenUtils.dp2px(this.context, 47.0F)});
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this.blurPanel, "alpha", new float[]{0.0F, 1.0F});
            iconDownAnim.setDuration(300L);
            tabDownAnim.setDuration(300L);
            alphaAnim.setDuration(600L);
            this.panelAnimator.play(iconDownAnim).with(tabDownAnim).with(alphaAnim);
            this.panelAnimator.start();
        }

    }

    /**
     * The strength is stored on the calling thread and the work runs in the background. A null or
     * recycled bitmap produces no callback at all. Each blur radius is the width divided by 12 or
     * 24, times the strength, then truncated: a 1200px-wide image at 0.5 gives radii 50 and 25.
     */
    public void processBlur(NativeBitmap bitmap, float blurStrength) {
        this.blurStrength = blurStrength;
        ThreadHelper.runInBackground(() -> {
            if (bitmap != null && !bitmap.isRecycled()) {
                NativeBitmap smallBlurBitmap = bitmap.copy();
                NativeBitmap largeBlurBitmap = bitmap.copy();
                BlurProcessor.stackBlur(smallBlurBitmap, (int) ((float) smallBlurBitmap.getWidth() / 12.0F * blurStrength));
                BlurProcessor.stackBlur(largeBlurBitmap, (int) ((float) largeBlurBitmap.getWidth() / 24.0F * blurStrength));
                // The default mask asset. It is replaced only when segmentation is available and
                // returns a bitmap.
                NativeBitmap mask = MteImageLoader.loadImageFromFileToNativeBitmap("tools/defocus/defocus.jpg", -1);
                if (ImageSegmentExecutor.i()) {
                    Bitmap originSegment = ImageSegmentExecutor.a(bitmap, false, 0);
                    if (originSegment != null) {
                        mask = NativeBitmap.createBitmap();
                        mask.setImage(originSegment);
                    }

                    if (originSegment != null) {
                        // The Android Bitmap is recycled right after its pixels are set into the
                        // NativeBitmap mask.
                        originSegment.recycle();
                    }
                }

                ((BlurView) this.getMvpView()).onProcessResultBitmap(mask, smallBlurBitmap, largeBlurBitmap);
            }
        });
    }

    public void initViews(View root) {
        this.blurPanel = root.findViewById(R.id.rl_set_blur);
        this.blurSeekBar = root.findViewById(R.id.sb_blur);
        // Set before the listener is attached, so this starting value fires no callback.
        this.blurSeekBar.setProgress(20);
        this.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BlurPresenter.this.progressText.setVisibility(View.VISIBLE);
                BlurPresenter.this.progressText.setText(seekBar.getProgress() + "");
                // Switches to the zero thumb when progress first reaches 0. On the next change
                // while the flag is set, it switches back to the normal thumb.
                if (progress == 0 && !BlurPresenter.this.thumbIsZero) {
                    BlurPresenter.this.thumbIsZero = true;
                    BlurPresenter.this.blurSeekBar.setThumb(BaseApplication.a().getResources().getDrawable(R.drawable.sb_zero_thumb));
                } else if (BlurPresenter.this.thumbIsZero) {
                    BlurPresenter.this.thumbIsZero = false;
                    BlurPresenter.this.blurSeekBar.setThumb(BaseApplication.a().getResources().getDrawable(R.drawable.sb_thumb));
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The view hears the value only when the finger lifts, not on every step of a drag.
            // The number label stays up for 500ms more.
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((BlurView) BlurPresenter.this.getMvpView()).onSeekbarChanged(seekBar.getProgress());
                BlurPresenter.this.handler.postDelayed(() -> {
                    BlurPresenter.this.progressText.setVisibility(View.GONE);
                }, 500L);
            }
        });
        this.blurIcon = root.findViewById(R.id.ic_blurry);
        this.progressText = root.findViewById(R.id.tv_blur_progress);
    }
}
