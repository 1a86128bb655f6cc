/*
 * Draws a before/after transition between two bitmaps. It shows either the original, the effect
 * result, or a wipe in which a magnified alpha mask filled from the effect bitmap slides over the
 * original while a sprite effect is drawn on top. setBitmaps stores the pair and builds the
 * centered fit rectangle, sprite drawer and shared mask, while onSizeChanged supplies the view
 * size once. setMaskScale, showFirstBitmap and showSecondBitmap choose what onDraw paints. None of
 * them invalidate, so callers must trigger the redraw.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.meitu.library.util.bitmap.BitmapUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class BeautyAnimationView extends View {
    //原图
    private Bitmap firstBitmap;
    //效果图
    private Bitmap secondBitmap;
    //精灵图
    private Bitmap spriteBitmap;
    /**
     * Destination for all three bitmaps: secondBitmap's shape fitted inside the view and centered,
     * filled in by initSprite.
     */
    private RectF drawRect = new RectF();

    private Paint maskPaint = new Paint();
    private Paint bitmapPaint = new Paint();
    private Matrix shaderMatrix = new Matrix();
    //0~1 , only for setMaskScale
    private float maskScale = 0f;

    /**
     * Only the first onSizeChanged is recorded; later resizes leave viewWidth, viewHeight and
     * drawRect unchanged.
     */
    private boolean sizeReady = false;
    private int viewWidth;
    private int viewHeight;

    //精灵图Drawer
    private BitmapRainEffect spriteDrawer;

    private boolean showFirst = true;
    private boolean showSecond = false;
    /**
     * Static, so every instance shares one mask, decoded only while it is still null.
     */
    private static Bitmap maskBitmap;

    public BeautyAnimationView(Context context) {
        super(context);
    }

    public BeautyAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies src into an ALPHA_8 bitmap, keeping only per-pixel alpha. Drawing an ALPHA_8 bitmap
     * paints the paint's shader through that alpha, which is how the mask reveals secondBitmap.
     */
    private static Bitmap toAlphaMask(Bitmap src) {
        Bitmap dst =
                Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(src, 0, 0, null);
        return dst;
    }

    private static Shader createTileShader(Bitmap bitmap) {
        return new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    /**
     * Requires secondBitmap to be set. Before the first layout viewWidth and viewHeight are 0,
     * which gives a zero-size drawRect; onSizeChanged corrects this by running this method again.
     */
    private void initSprite() {
        if (spriteBitmap == null) {
            spriteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sprites);
        }
        float widthScale = viewWidth / ((float) secondBitmap.getWidth());
        float heightScale = viewHeight / ((float) secondBitmap.getHeight());
        // Fit-inside scale, for example: a 1080x1920 view and a 3000x4000 bitmap give 0.36 and
        // 0.48, so 0.36 is used, producing a 1080x1440 rect at left 0, top 240.
        float scale = Math.min(widthScale, heightScale);
        float scaleWidth = secondBitmap.getWidth() * scale;
        float scaleHeight = secondBitmap.getHeight() * scale;
        float left = viewWidth / 2 - scaleWidth / 2;
        float top = viewHeight / 2 - scaleHeight / 2;
        drawRect.left = left;
        drawRect.right = drawRect.left + scaleWidth;
        drawRect.top = top;
        drawRect.bottom = drawRect.top + scaleHeight;
        spriteDrawer = new BitmapRainEffect(spriteBitmap, drawRect);
        if (maskBitmap == null) {
            maskBitmap = toAlphaMask(BitmapFactory.decodeResource(getResources(), R.drawable.mask256));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until setBitmaps stores a usable pair. setBitmaps always runs initSprite
        // when it stores them, so maskBitmap and spriteDrawer are set whenever the wipe branch
        // runs.
        if (BitmapUtils.isAvailableBitmap(firstBitmap) && BitmapUtils.isAvailableBitmap(secondBitmap)) {
            bitmapPaint.reset();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);
            if (showFirst) {
                canvas.drawBitmap(firstBitmap, null, drawRect, bitmapPaint);
            } else if (showSecond) {
                canvas.drawBitmap(secondBitmap, null, drawRect, bitmapPaint);
            } else {
                float originWidth = maskBitmap.getWidth();
                float originHeight = maskBitmap.getHeight();
                //Mask混合,手动裁剪
                float scale = Math.max(secondBitmap.getWidth(), secondBitmap.getHeight()) * 3 / Math.min(originWidth, originHeight);
                // The horizontal offset shrinks linearly to 0 as maskScale goes from 0 to 1; with
                // the numbers above it is 9000 at 0, 4500 at 0.5 and 0 at 1.
                float deltaX = originWidth * 0.75f * scale * (1.f - maskScale);
                // The matrix undoes the canvas translate and scale applied below, then maps bitmap
                // pixels into drawRect. This makes the effect pixels shown through the mask line
                // up exactly with the original drawn underneath.
                shaderMatrix.reset();
                shaderMatrix.setScale(1 / scale, 1 / scale);
                shaderMatrix.preTranslate(deltaX, 0.f);
                //因为有缩放,所以MASK中的SHADER也要做相应的缩放
                float postScaleX = drawRect.width() / secondBitmap.getWidth();
                float postScaleY = drawRect.height() / secondBitmap.getHeight();
                shaderMatrix.preScale(postScaleX, postScaleY);
                maskPaint.reset();
                maskPaint.setShader(createTileShader(secondBitmap));
                maskPaint.getShader().setLocalMatrix(shaderMatrix);
                canvas.drawBitmap(firstBitmap, null, drawRect, bitmapPaint);
                //开始手动裁剪
                canvas.save();
                canvas.clipRect(drawRect);
                // Only x carries deltaX; the canvas applies drawRect.top by itself, which is why
                // the shader matrix has no y translation.
                canvas.translate(-deltaX + drawRect.left, drawRect.top);
                canvas.scale(scale, scale);
                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
                canvas.restore();
                spriteDrawer.draw(canvas, maskScale);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is taken once; if both bitmaps were set before layout, their rect is recomputed
        // here with the real size.
        if (!sizeReady) {
            sizeReady = true;
            viewWidth = w;
            viewHeight = h;
            if (firstBitmap != null && secondBitmap != null) {
                initSprite();
            }
        }
    }

    /**
     * Switches onDraw to the wipe; showFirstBitmap or showSecondBitmap switches it back.
     */
    public void setMaskScale(float scale) {
        this.maskScale = scale;
        this.showFirst = false;
        this.showSecond = false;
    }

    public void showFirstBitmap() {
        this.showFirst = true;
        this.showSecond = false;
    }

    public void showSecondBitmap() {
        this.showFirst = false;
        this.showSecond = true;
    }

    public void setBitmaps(Bitmap first, Bitmap second) {
        // If either bitmap is unusable, the call does nothing and the old pair is kept.
        if (BitmapUtils.isAvailableBitmap(first) && BitmapUtils.isAvailableBitmap(second)) {
            // The view owns its bitmaps: an old one is recycled unless it is passed again in
            // either slot. Callers must not use a replaced bitmap afterwards, though swapping the
            // pair recycles nothing.
            if (this.firstBitmap != first && this.firstBitmap != second && this.firstBitmap != null) {
                this.firstBitmap.recycle();
            }
            if (this.secondBitmap != second && this.secondBitmap != first && this.secondBitmap != null) {
                this.secondBitmap.recycle();
            }
            this.firstBitmap = first;
            this.secondBitmap = second;
            initSprite();
        }
    }
}
