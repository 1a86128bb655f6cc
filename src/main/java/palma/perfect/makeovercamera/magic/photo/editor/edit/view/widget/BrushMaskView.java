/*
 * Keeps a pair of matrices between image pixels and view pixels, which updateMatrix rebuilds when
 * the image or the view size changes. It also keeps an ARGB mask the size of the image, with its
 * own Canvas. Subclasses turn touches into paintAt calls, which map the point into the image and
 * draw a white circle on the mask. onDraw paints the image and then the mask, at low alpha,
 * through the same matrix. Touches reach onBrushTouch only while an image is set.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the tool's image fitted into the view and lets a brush of penSize (view pixels) paint a
 * mask over it. The mask has the image's size; white marks the painted area.
 */
public abstract class BrushMaskView extends View {

    /**
     * Maps image pixels to view pixels, fit-centre. viewToImage is its inverse, and updateMatrix
     * is the only place that sets the two, always together.
     */
    private final Matrix imageToView = new Matrix();
    private final Matrix viewToImage = new Matrix();
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap image;
    private Bitmap mask;
    private Canvas maskCanvas;
    protected int penSize;

    public BrushMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.WHITE);
        previewPaint.setColor(Color.argb(120, 255, 98, 134));
    }

    /**
     * The view fits the image itself, so the GL view's projection is not needed.
     */
    public void setImgProjection(float[] projection) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        // The mask is kept across images of the same size and remade only when the size differs.
        // Paint on it therefore survives setImage with an equal-sized bitmap.
        if (bitmap != null && (mask == null || mask.getWidth() != bitmap.getWidth() || mask.getHeight() != bitmap.getHeight())) {
            mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(mask);
        }
        updateMatrix();
        postInvalidate();
    }

    public void clearMask() {
        if (mask != null) {
            mask.eraseColor(Color.TRANSPARENT);
        }
        postInvalidate();
    }

    public void release() {
        image = null;
        if (mask != null) {
            mask.recycle();
            mask = null;
        }
    }

    protected Bitmap getMask() {
        return mask;
    }

    /**
     * View pixels per image pixel.
     */
    protected float getImageScale() {
        // ScaleToFit.CENTER scales both axes equally, so the X scale is the whole scale. For
        // example, a 2000x1000 image in a 1000x1000 view gives 0.5 and sits 250 px down.
        float[] values = new float[9];
        imageToView.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    protected void paintAt(float viewX, float viewY, float viewRadius) {
        if (maskCanvas == null) {
            return;
        }
        float[] point = {viewX, viewY};
        viewToImage.mapPoints(point);
        // The radius is divided by the scale so the spot keeps its size on screen. For example, 24
        // view px at scale 0.5 draws 48 image px.
        maskCanvas.drawCircle(point[0], point[1], viewRadius / getImageScale(), maskPaint);
        postInvalidate();
    }

    protected void drawPreview(Canvas canvas, float viewRadius) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, viewRadius, previewPaint);
    }

    private void updateMatrix() {
        // Before the first layout the view is 0x0. The matrices are then left as they are, and
        // onSizeChanged rebuilds them.
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        imageToView.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        imageToView.invert(viewToImage);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, imageToView, imagePaint);
        }
        if (mask != null) {
            Paint overlay = new Paint();
            // The mask is drawn at alpha 90 of 255 so the image shows through the painted area.
            overlay.setAlpha(90);
            canvas.drawBitmap(mask, imageToView, overlay);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return image != null && onBrushTouch(event);
    }

    protected abstract boolean onBrushTouch(MotionEvent event);
}
