/*
 * Rotates and mirrors the current photo in quarter turns, previews the result on a downscaled
 * copy, and applies one matrix to the edit controller on OK. Taps change only two fields,
 * mQuarterTurns and mMirrored. getTransform builds the matrix from them for both the preview and
 * the final apply, so what is shown is what OK commits. OK with no net change leaves as a cancel;
 * otherwise the canvas is transformed on a background thread before the base ok runs on the main
 * thread.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.ClickGuard;
import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

/**
 * Rotate and flip. The turn is kept as quarter turns after an optional mirror, so any sequence of
 * taps that comes back to the start applies nothing.
 */
public class RotationFragment extends BaseEditFragment {

    /**
     * Longest side of the preview bitmap, in pixels.
     */
    private static final int PREVIEW_SIZE = 1024;

    private ImageView mPreviewView;
    /**
     * Downscaled copy of the photo; every preview is built from it, never from the previous
     * preview, so transforms never stack.
     */
    private Bitmap mPreviewSource;
    private Bitmap mPreview;

    /** Clockwise quarter turns, 0..3, applied after the mirror. */
    private int mQuarterTurns;
    private boolean mMirrored;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rotation;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) mRootView.findViewById(R.id.tv_title)).setText(R.string.edit_rotate);
        mPreviewView = mRootView.findViewById(R.id.iv_rotation_preview);
        mRootView.findViewById(R.id.rl_rotate_left).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_rotate_right).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_flip_horizontal).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_flip_vertical).setOnClickListener(this);
        // A clickable root consumes taps that land between the buttons instead of letting them
        // reach views beneath.
        mRootView.setClickable(true);

        NativeBitmap current = mEditController.getBitmap();
        // Never scales up: a 4000x3000 photo gives 1024/4000 = 0.256 and a 1024x768 preview, while
        // an 800x600 photo keeps factor 1.
        float scale = Math.min(1f, PREVIEW_SIZE / (float) Math.max(current.getWidth(), current.getHeight()));
        mPreviewSource = current.scale(Math.max(1, (int) (current.getWidth() * scale)),
                Math.max(1, (int) (current.getHeight() * scale))).getImage();
        updatePreview();
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_rotate_left:
                // Adding 3 mod 4 is one turn back without going negative: 0 becomes 3, and 3
                // becomes 2.
                mQuarterTurns = (mQuarterTurns + 3) % 4;
                break;
            case R.id.rl_rotate_right:
                mQuarterTurns = (mQuarterTurns + 1) % 4;
                break;
            case R.id.rl_flip_horizontal:
                // Mirroring what is shown turns the rotation the other way.
                mQuarterTurns = (4 - mQuarterTurns) % 4;
                mMirrored = !mMirrored;
                break;
            case R.id.rl_flip_vertical:
                // A vertical flip is a horizontal one turned half way round.
                mQuarterTurns = (6 - mQuarterTurns) % 4;
                mMirrored = !mMirrored;
                break;
            // Taps on other views return before the usage event and the preview refresh.
            default:
                return;
        }
        EventTracker.logEvent("tools_rotate_use");
        updatePreview();
    }

    private boolean isChanged() {
        return mQuarterTurns != 0 || mMirrored;
    }

    private Matrix getTransform() {
        Matrix matrix = new Matrix();
        // The mirror is set first and the rotation post-applied, so the rotation happens after the
        // mirror.
        matrix.setScale(mMirrored ? -1 : 1, 1);
        matrix.postRotate(90 * mQuarterTurns);
        return matrix;
    }

    private void updatePreview() {
        Bitmap old = mPreview;
        // With an identity transform, createBitmap may return the source bitmap itself.
        mPreview = Bitmap.createBitmap(mPreviewSource, 0, 0, mPreviewSource.getWidth(), mPreviewSource.getHeight(),
                getTransform(), true);
        mPreviewView.setImageBitmap(mPreview);
        // Recycling a preview that is the source would break every later preview, hence the
        // identity check.
        if (old != null && old != mPreviewSource) {
            old.recycle();
        }
    }

    @Override
    protected void ok() {
        // Rotating left then right leaves 0 turns and no mirror, so this path logs a discard
        // rather than a save.
        if (!isChanged()) {
            cancel();
            return;
        }
        // Stops a second OK while the background apply is running.
        if (isSaveing) {
            return;
        }
        isSaveing = true;
        // Taken on the main thread before the background work, so the task uses the state at this
        // tap.
        Matrix transform = getTransform();
        AppExecutors.execute(() -> {
            mEditController.applyCanvas(transform);
            // The base ok logs the save, calls onApply and fades out. It runs on the main thread,
            // and only after applyCanvas has finished.
            mHandler.post(() -> RotationFragment.super.ok());
        });
    }

    @Override
    protected void statisticsOk() {
        EventTracker.logEvent("tools_rotate_save");
    }

    @Override
    protected void statisticsCancel() {
        EventTracker.logEvent("tools_rotate_discard");
    }
}
