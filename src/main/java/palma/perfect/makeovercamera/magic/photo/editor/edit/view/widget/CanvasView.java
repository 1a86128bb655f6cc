/*
 * Holds the cuttable area (mClipImageRect) and the current frame (mCutRect), both in image pixels,
 * and maps them to the screen through mShowMatrix. updateShowMatrix rebuilds that matrix from the
 * view size on every draw and every touch-down. A touch picks resize near a frame corner, move
 * inside the frame, and otherwise nothing. Each move converts the finger's step into image pixels
 * for moveFrame or resizeFrame, which keep the frame inside the area.
 */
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
 * Crop canvas: shows the photo fit-centre and, in cut mode, a frame the user moves (drag inside) or
 * resizes (drag a corner), free or held to a ratio. Rects are kept in image pixels.
 */
public class CanvasView extends View {

    public static final int MODE_NONE = 0;
    public static final int MODE_MOVE = 1;
    public static final int MODE_RESIZE = 2;

    /** Shortest side of a cut, in image pixels. */
    private static final float MIN_CUT_SIZE = 40f;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShowMatrix = new Matrix();
    /**
     * Set to 24 dp. It is both the reach of a corner grab and the margin kept around the drawn
     * image, so a corner on the image edge still has room to be grabbed.
     */
    private final float mTouchRadius;

    private Bitmap mBitmap;
    private final RectF mClipImageRect = new RectF();
    private final RectF mCutRect = new RectF();
    private boolean mIsCutMode;
    private int mRatioX;
    private int mRatioY;

    private int mMode = MODE_NONE;
    private boolean mIsTouch;
    private int mCorner;
    /**
     * The last finger position in view pixels. Each move is measured from here, so deltas are per
     * event rather than from the touch-down.
     */
    private float mLastX;
    private float mLastY;

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /** The part of the image that can be cut, in image pixels. */
    public void setClipImageRect(RectF rect) {
        mClipImageRect.set(rect);
        mCutRect.set(rect);
        invalidate();
    }

    public void setIsCutMode(boolean isCutMode) {
        mIsCutMode = isCutMode;
        if (!isCutMode) {
            // Leaving cut mode puts the frame back over the whole area but keeps the stored ratio.
            mCutRect.set(mClipImageRect);
        }
        invalidate();
    }

    /**
     * Puts the largest frame of ratio x:y (0:0 = free, the whole image) in the middle of the image.
     * False when such a frame would be thinner than the shortest cut allowed.
     */
    public boolean setCutRatio(int x, int y) {
        RectF frame = new RectF(mClipImageRect);
        if (x > 0 && y > 0) {
            float width = mClipImageRect.width();
            // The ratio is fitted to the full width first, then to the height if it overflows. For
            // example, 4:3 on a 2000x1000 area gives 2000x1500, which is too tall, so the frame
            // becomes 1333x1000, 333 px in from the left.
            float height = width * y / x;
            if (height > mClipImageRect.height()) {
                height = mClipImageRect.height();
                width = height * x / y;
            }
            frame.set(0, 0, width, height);
            frame.offset(mClipImageRect.centerX() - width / 2, mClipImageRect.centerY() - height / 2);
        }
        // On false nothing changes, neither the frame nor the stored ratio.
        if (frame.width() < MIN_CUT_SIZE || frame.height() < MIN_CUT_SIZE) {
            return false;
        }
        mRatioX = x;
        mRatioY = y;
        mCutRect.set(frame);
        invalidate();
        return true;
    }

    /** True in cut mode when the frame leaves out part of the image. */
    public boolean hasCutRect() {
        return mIsCutMode && !mCutRect.equals(mClipImageRect);
    }

    /** The frame in fractions (0..1) of the image, the form EditController.applyClip takes. */
    public RectF getCutViewRect() {
        float w = mClipImageRect.width();
        float h = mClipImageRect.height();
        // Each edge is measured from the area's own corner. For example, a 333..1666 frame in a
        // 0..2000 area gives 0.167..0.833 across.
        return new RectF((mCutRect.left - mClipImageRect.left) / w, (mCutRect.top - mClipImageRect.top) / h,
                (mCutRect.right - mClipImageRect.left) / w, (mCutRect.bottom - mClipImageRect.top) / h);
    }

    public int getMode() {
        return mMode;
    }

    public boolean getIsTouch() {
        return mIsTouch;
    }

    private float getShowScale() {
        float pad = mTouchRadius;
        // Returns the largest scale that fits the area inside the view with the touch radius left
        // free on every side. For example, a 1080x1920 view at density 3 (a 72 px margin) with a
        // 2000x1000 area gives min(936/2000, 1776/1000) = 0.468.
        return Math.min((getWidth() - 2 * pad) / mClipImageRect.width(), (getHeight() - 2 * pad) / mClipImageRect.height());
    }

    private void updateShowMatrix() {
        float scale = getShowScale();
        // Moves the area's corner to the origin, scales it, then centres it. In the example above
        // the image lands 72 px from the left and 726 px from the top.
        mShowMatrix.setTranslate(-mClipImageRect.left, -mClipImageRect.top);
        mShowMatrix.postScale(scale, scale);
        mShowMatrix.postTranslate((getWidth() - mClipImageRect.width() * scale) / 2,
                (getHeight() - mClipImageRect.height() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled() || mClipImageRect.isEmpty() || getWidth() == 0) {
            return;
        }
        updateShowMatrix();
        canvas.drawBitmap(mBitmap, mShowMatrix, mBitmapPaint);
        if (!mIsCutMode) {
            return;
        }
        RectF image = new RectF(mClipImageRect);
        RectF frame = new RectF(mCutRect);
        mShowMatrix.mapRect(image);
        mShowMatrix.mapRect(frame);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        // Even-odd filling leaves the overlap of the two rects unfilled, so only the image outside
        // the frame is shaded.
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, mShadePaint);
        canvas.drawRect(frame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsCutMode || mClipImageRect.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouch = true;
                updateShowMatrix();
                RectF frame = new RectF(mCutRect);
                mShowMatrix.mapRect(frame);
                mCorner = findCorner(frame, event.getX(), event.getY());
                // Corners are checked before the inside, so a touch near a corner resizes even
                // though it is also inside the frame.
                mMode = mCorner >= 0 ? MODE_RESIZE : frame.contains(event.getX(), event.getY()) ? MODE_MOVE : MODE_NONE;
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = getShowScale();
                // View pixels become image pixels here. At scale 0.468, a 47 px finger step moves
                // the frame about 100 image px.
                float dx = (event.getX() - mLastX) / scale;
                float dy = (event.getY() - mLastY) / scale;
                mLastX = event.getX();
                mLastY = event.getY();
                if (mMode == MODE_MOVE) {
                    moveFrame(dx, dy);
                } else if (mMode == MODE_RESIZE) {
                    resizeFrame(dx, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouch = false;
                mMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; -1 when no corner is under the finger. */
    private int findCorner(RectF frame, float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Corners are tested in order. When the frame is small enough for several to be in
            // reach, the first one listed wins.
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= mTouchRadius) {
                return i;
            }
        }
        return -1;
    }

    private void moveFrame(float dx, float dy) {
        // The step is clamped so the frame stops at the area's edges. For example, with the frame
        // 10 px in from the left, dx = -50 becomes -10.
        dx = Math.max(mClipImageRect.left - mCutRect.left, Math.min(mClipImageRect.right - mCutRect.right, dx));
        dy = Math.max(mClipImageRect.top - mCutRect.top, Math.min(mClipImageRect.bottom - mCutRect.bottom, dy));
        mCutRect.offset(dx, dy);
    }

    /** The dragged corner follows the finger, the opposite one stays; a ratio frame keeps its ratio. */
    private void resizeFrame(float dx, float dy) {
        boolean left = mCorner == 0 || mCorner == 3;
        boolean top = mCorner == 0 || mCorner == 1;
        float anchorX = left ? mCutRect.right : mCutRect.left;
        float anchorY = top ? mCutRect.bottom : mCutRect.top;
        float maxWidth = left ? anchorX - mClipImageRect.left : mClipImageRect.right - anchorX;
        float maxHeight = top ? anchorY - mClipImageRect.top : mClipImageRect.bottom - anchorY;
        // Dragging a left or top corner outward gives a negative delta, hence the sign flip. The
        // size is capped by the room between the anchor and the area's edge, then floored at
        // MIN_CUT_SIZE.
        float width = Math.max(MIN_CUT_SIZE, Math.min(maxWidth, mCutRect.width() + (left ? -dx : dx)));
        float height = Math.max(MIN_CUT_SIZE, Math.min(maxHeight, mCutRect.height() + (top ? -dy : dy)));
        if (mRatioX > 0 && mRatioY > 0) {
            // Width leads. If the height it implies is more than the room, the height is capped
            // and the width follows: 1:1 with width 500 and 300 px of room gives 300x300.
            height = width * mRatioY / mRatioX;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * mRatioX / mRatioY;
            }
        }
        mCutRect.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
                left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
    }
}
