package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo fitted to the view; the user paints over what to remove. When the finger lifts,
 * the stroke goes to the callback as a mask of the photo's size (white where painted).
 */
public class RemoveWrinkleView extends View {

    public interface RemoveWrinkleCallback {
        void onRemoveWrinkle(Bitmap mask);

        void onTouchDown();

        void onTouchUp();
    }

    private final Paint mImagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mImageMatrix = new Matrix();
    private final Path mPath = new Path();
    private Bitmap mImage;
    private int mPenSize = 40;
    private boolean mShowPenSize;
    private RemoveWrinkleCallback mCallback;

    public RemoveWrinkleView(Context context) {
        this(context, null);
    }

    public RemoveWrinkleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokePaint.setColor(Color.argb(128, 255, 80, 80));
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mCirclePaint.setColor(Color.argb(160, 255, 255, 255));
    }

    /** The view fits the photo itself, so the GL view's projection is not needed. */
    public void setImgProjection(float[] projection) {
    }

    public void setPenSize(int penSize) {
        mPenSize = penSize;
    }

    public void setOnRemoveWrinkleCallback(RemoveWrinkleCallback callback) {
        mCallback = callback;
    }

    public void setImage(Bitmap image) {
        mImage = image;
        updateImageMatrix();
        postInvalidate();
    }

    /** Forgets the painted stroke. */
    public void clearMask() {
        mPath.reset();
        postInvalidate();
    }

    /** Shows the brush size as a circle in the middle. */
    public void showPenSizePreview() {
        mShowPenSize = true;
    }

    public void hidePenSizePreview() {
        mShowPenSize = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        if (mImage != null && getWidth() > 0 && getHeight() > 0) {
            mImageMatrix.setRectToRect(new RectF(0, 0, mImage.getWidth(), mImage.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mImage == null || mImage.isRecycled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mShowPenSize = false;
                mPath.reset();
                mPath.moveTo(event.getX(), event.getY());
                if (mCallback != null) {
                    mCallback.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(event.getX(), event.getY());
                if (mCallback != null) {
                    mCallback.onTouchUp();
                    mCallback.onRemoveWrinkle(createMask());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** The stroke in photo coordinates, white on black. */
    private Bitmap createMask() {
        Matrix toImage = new Matrix();
        mImageMatrix.invert(toImage);
        Path imagePath = new Path();
        mPath.transform(toImage, imagePath);
        Bitmap mask = Bitmap.createBitmap(mImage.getWidth(), mImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(mStrokePaint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(mPenSize * toImage.mapRadius(1f));
        canvas.drawPath(imagePath, paint);
        return mask;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mImage != null && !mImage.isRecycled()) {
            canvas.drawBitmap(mImage, mImageMatrix, mImagePaint);
        }
        mStrokePaint.setStrokeWidth(mPenSize);
        canvas.drawPath(mPath, mStrokePaint);
        if (mShowPenSize) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mPenSize / 2f, mCirclePaint);
        }
    }
}
