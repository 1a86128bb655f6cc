/*
 * initWidgets copies the editor's photo into mSource and asks BlurPresenter for a first blur at
 * 0.2. Each presenter callback blends the mask and two blurred copies into a new image, which is
 * posted to the main thread, kept in mResult and shown. Holding the original button shows mSource
 * instead. OK applies mResult on a worker thread and only then finishes on the main thread.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.AppExecutors;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.tools.ImageGLTool;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.BlurPresenter;

/**
 * Background blur: the subject stays sharp, the rest takes the blurred copies BlurPresenter makes at
 * the slider's strength (0..100, 20 at start).
 */
public class BlurFragment extends BaseEditFragment implements BlurView {

    private static final int DEFAULT_PROGRESS = 20;

    private BlurPresenter mPresenter;
    private ImageGLTool mImageGLTool;
    private ImageView mBlurIcon;
    private boolean mPanelShown;
    private NativeBitmap mSource;
    private NativeBitmap mResult;
    private int mProgress = DEFAULT_PROGRESS;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_blur;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) mRootView.findViewById(R.id.tv_title)).setText(R.string.edit_main_blur);
        mPresenter = new BlurPresenter();
        mPresenter.attachView(this);
        mPresenter.initViews(mRootView);
        mBlurIcon = mRootView.findViewById(R.id.ic_blurry);
        mRootView.findViewById(R.id.rl_blur).setOnClickListener(v -> {
            // While the panel is shown, a tap only asks the presenter to hide it; mPanelShown and
            // the icon are reset later in onSeekbarDismiss.
            if (mPanelShown) {
                mPresenter.hidePanel();
            } else {
                mPanelShown = true;
                mBlurIcon.setImageResource(R.drawable.ic_blur_selected);
                mPresenter.showPanel();
            }
        });
        btnOri.setOnTouchListener((v, event) -> {
            // Until the first result arrives, touches are swallowed with no change. After that,
            // pressing passes mSource to the GL tool, and lifting or a cancelled gesture passes
            // mResult again. Returning true keeps every event of the gesture.
            if (mResult != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mImageGLTool.b(mSource);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mImageGLTool.b(mResult);
                }
                mImageGLTool.w();
            }
            return true;
        });
        mRootView.setClickable(true);
        mImageGLTool = new ImageGLTool(mActivity, mGLSurfaceView);
        mSource = mEditController.getBitmap().copy();
        mPresenter.processBlur(mSource, mProgress / 100f);
    }

    @Override
    public void onSeekbarDismiss() {
        mPanelShown = false;
        mBlurIcon.setImageResource(R.drawable.ic_blur);
    }

    @Override
    public void onSeekbarChanged(int progress) {
        mProgress = progress;
        // Each change blurs from mSource, not from the last result, so blurs never stack and
        // moving the slider back lowers the blur.
        mPresenter.processBlur(mSource, progress / 100f);
        EventTracker.logEvent("tools_blur_use");
    }

    @Override
    public void onProcessResultBitmap(NativeBitmap mask, NativeBitmap smallBlurBitmap, NativeBitmap largeBlurBitmap) {
        // The blend runs on the calling worker thread; only the hand-off to the GL view is posted
        // to the main thread.
        NativeBitmap result = blend(mask, smallBlurBitmap, largeBlurBitmap);
        mHandler.post(() -> {
            // A result that arrives after the view is gone is dropped rather than passed to the GL
            // tool.
            if (isDestroyView) {
                return;
            }
            mResult = result;
            mImageGLTool.b(result);
            mImageGLTool.w();
        });
    }

    /** Far from the subject the strong blur, nearer the light one, on the subject the photo itself. */
    private NativeBitmap blend(NativeBitmap mask, NativeBitmap strong, NativeBitmap light) {
        int width = mSource.getWidth();
        int height = mSource.getHeight();
        int[] sharp = pixels(mSource, width, height);
        int[] far = pixels(strong, width, height);
        int[] near = pixels(light, width, height);
        int[] weights = pixels(mask, width, height);
        // The mask's red value 0..255 becomes the weight w: w = 0 gives the strong blur and w = 1
        // the sharp photo. For example, w = 0.5 mixes halfway between the two blurs, then halfway
        // from that to the sharp pixel, giving the sharp pixel one half and each blur one quarter.
        for (int i = 0; i < sharp.length; i++) {
            float w = Color.red(weights[i]) / 255f;
            int blurred = mix(far[i], near[i], w);
            sharp[i] = mix(blurred, sharp[i], w);
        }
        NativeBitmap result = NativeBitmap.createBitmap();
        result.setImage(Bitmap.createBitmap(sharp, width, height, Bitmap.Config.ARGB_8888));
        return result;
    }

    private static int[] pixels(NativeBitmap bitmap, int width, int height) {
        // Each input is scaled to mSource's size, so all four arrays line up index by index.
        Bitmap image = Bitmap.createScaledBitmap(bitmap.getImage(), width, height, true);
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    private static int mix(int from, int to, float t) {
        // This is a linear mix per channel, truncated to int. Alpha is dropped, so Color.rgb makes
        // every pixel opaque.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void ok() {
        // No result yet, or the slider at 0, means there is nothing to apply, so OK behaves like
        // cancel.
        if (mResult == null || mProgress == 0) {
            cancel();
            return;
        }
        // isSaveing stops a second tap from applying the result twice while the first is still
        // running.
        if (isSaveing) {
            return;
        }
        isSaveing = true;
        AppExecutors.execute(() -> {
            mEditController.applyBitmap(mResult);
            // The base ok runs only after applyBitmap returns, and on the main thread.
            mHandler.post(() -> BlurFragment.super.ok());
        });
    }

    @Override
    protected void statisticsOk() {
        EventTracker.logEvent("tools_blur_save");
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("tools_blur_discard");
    }
}
