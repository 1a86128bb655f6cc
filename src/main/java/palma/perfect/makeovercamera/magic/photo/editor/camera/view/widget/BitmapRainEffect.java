/*
 * Draws a field of small sprite particles inside a rectangle from a sprite sheet laid out as
 * FRAME_COUNT columns by ROW_COUNT rows of ITEM_WIDTH by ITEM_HEIGHT cells. The constructor fixes
 * each particle's row, start x and sheet row once, at random. Each draw call takes a progress
 * value, moves every particle right by the same amount, and picks the sheet column from that
 * progress, so all particles play their animation in step. The caller drives the animation by
 * calling draw with a rising percent.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meitu.library.util.device.DimenUtils;

import java.util.Random;

public class BitmapRainEffect {
    public static final int FRAME_COUNT = 23;
    public static final int ROW_COUNT = 5;


    /**
     * Computed once when the class loads, so at density 3 a cell is 36 px; the sheet cells and the
     * on-screen size are both this value.
     */
    public static final int ITEM_WIDTH = DimenUtils.dpToPx(12);
    public static final int ITEM_HEIGHT = DimenUtils.dpToPx(12);

    private RectF mBounds;

    private Bitmap mBitmap;

    private Rect mSrcRect = new Rect();


    private Rect mDstRect = new Rect();

    /**
     * Replaced in the constructor; the initial 20 is never used for drawing.
     */
    private int mParticleCount = 20;

    private int[] mYKey;


    private int[] mXInitial;


    private int[] mItem;

    public BitmapRainEffect(Bitmap bmp, RectF bounds) {
        this.mBitmap = bmp;
        this.mBounds = bounds;
        // Particle count scales with area; with left 0, right 1080, height 600, density 3 and 36
        // px cells: 1080*600/3/36/36/20 = 8.33, truncated to 8.
        mParticleCount = (int) ((this.mBounds.left + this.mBounds.right) * this.mBounds.height() / DimenUtils.getDensity() / ITEM_WIDTH / ITEM_HEIGHT / 20);
        // Small bounds would give zero, so at least one particle is always created.
        mParticleCount = mParticleCount <= 0 ? 1 : mParticleCount;

        mXInitial = new int[mParticleCount];
        mYKey = new int[mParticleCount];
        mItem = new int[mParticleCount];

        Random random = new Random();
        for (int i = 0; i < mParticleCount; i++) {
            // Row is uniform in [top, top + height - ITEM_HEIGHT), keeping the sprite inside the
            // bounds vertically; nextInt needs a positive bound, so the bounds must be taller than
            // one cell or this throws IllegalArgumentException.
            mYKey[i] = random.nextInt((int) (this.mBounds.height() - ITEM_HEIGHT)) + (int) this.mBounds.top;
            // Start x is uniform in [-(left+right), 0), so every particle begins off to the left
            // and particles are spread along one span.
            mXInitial[i] = random.nextInt((int) (this.mBounds.left + this.mBounds.right)) - (int) (this.mBounds.left + this.mBounds.right);
            mItem[i] = random.nextInt(ROW_COUNT);
        }
    }

    /**
     * Horizontal travel is 2*(left+right) over percent 0 to 1, so each particle crosses the span
     * once; with left+right 1080, start -500 and percent 0.5, left is -500 + 1080 = 580.
     */
    private void updateRect(int index, float percent) {
        mDstRect.left = mXInitial[index] + (int) (2 * (mBounds.left + mBounds.right) * percent);
        mDstRect.right = mDstRect.left + ITEM_WIDTH;
        mDstRect.top = mYKey[index];
        mDstRect.bottom = mDstRect.top + ITEM_HEIGHT;
    }


    /**
     * Picks the sheet cell: column from progress, row fixed per particle; percent 0.5 gives
     * (int)(23*0.5) = 11, so the source starts at 11*ITEM_WIDTH.
     */
    private void updateMatrix(int index, float percent) {
        mSrcRect.left = (int) (FRAME_COUNT * percent) * ITEM_WIDTH;
        mSrcRect.right = mSrcRect.left + ITEM_WIDTH;
        mSrcRect.top = mItem[index] * ITEM_HEIGHT;
        mSrcRect.bottom = mSrcRect.top + ITEM_HEIGHT;
    }

    /**
     * The two rects are shared fields, so each is refilled just before its own drawBitmap call; a
     * null paint draws the bitmap with default settings.
     */
    public void draw(Canvas canvas, float percent) {
        for (int i = 0; i < mParticleCount; i++) {
            updateMatrix(i, percent);
            updateRect(i, percent);
            canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, null);
        }
    }

}
