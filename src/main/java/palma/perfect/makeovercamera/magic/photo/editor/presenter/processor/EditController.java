package palma.perfect.makeovercamera.magic.photo.editor.presenter.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.makeup.library.common.util.PathUtils;
import com.meitu.core.types.NativeBitmap;
import com.meitu.core.util.CacheUtil;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.stack.EditImgStack;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ExifHelper;

/**
 * The edit model: the photo being edited, the original it came from and the history of applied
 * steps (EditImgStack, one cached image per step). Every tool reads the current image here and
 * commits its result with applyBitmap.
 */
public class EditController {

    private final Context mContext;
    private NativeBitmap mBitmap;
    private NativeBitmap mOriginal;
    private EditImgStack mImgStack;
    private String mImagePath;
    private boolean mSaved;
    public int modelIndex = -1;

    public EditController(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Loads the photo at the path, scaled down to the decode limit and turned upright. */
    public void loadPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSize = ImageConfig.getMaxDecodeSize(mContext);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        float scale = Math.min(1f, maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int degrees = ExifHelper.getRotationDegrees(path);
        if (scale < 1f || degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        mImagePath = path;
        start(bitmap);
    }

    /** Loads one of the model photos; the index goes to save-and-share. */
    public void loadModelBitmap(Bitmap bitmap, int index) {
        if (bitmap == null) {
            return;
        }
        modelIndex = index;
        start(bitmap);
    }

    private void start(Bitmap bitmap) {
        mOriginal = NativeBitmap.createBitmap(bitmap);
        mBitmap = mOriginal.copy();
        mImgStack = new EditImgStack();
        mImgStack.pushFirstOriCacheImg(mBitmap);
        mSaved = false;
    }

    /** Rebuilds the model from a history saved with the activity's state. */
    public void restore(EditImgStack stack) {
        mImgStack = stack;
        mBitmap = stack.getCurrentCacheImg();
        mOriginal = NativeBitmap.createBitmap(1, 1);
        if (!stack.getOriImg(mOriginal) || mBitmap.getWidth() <= 1) {
            mBitmap = null;
        }
    }

    public EditImgStack getImgStack() {
        return mImgStack;
    }

    /** The current result of all applied steps. */
    public NativeBitmap getBitmap() {
        return mBitmap;
    }

    /** The photo as loaded (cropped along with the steps that change the canvas). */
    public NativeBitmap getOriginal() {
        return mOriginal;
    }

    public int getImageWidth() {
        return mBitmap.getWidth();
    }

    public int getImageHeight() {
        return mBitmap.getHeight();
    }

    /** Commits a tool's result as one history step. */
    public void applyBitmap(NativeBitmap result) {
        if (result == null || result.isRecycled()) {
            return;
        }
        mBitmap = result.copy();
        mImgStack.pushCacheImg(mBitmap);
        mSaved = false;
    }

    public void applyBitmap(Bitmap result) {
        if (result != null) {
            applyBitmap(NativeBitmap.createBitmap(result));
        }
    }

    /**
     * Crops the current photo and the original to the cut rect, one history step. Without an
     * image rect the cut rect is given in fractions of the image (0..1); with one, in the
     * coordinates of that rect.
     */
    public void applyClip(RectF imageRect, RectF cutRect) {
        if (cutRect == null) {
            return;
        }
        RectF reference = imageRect != null ? imageRect : new RectF(0, 0, 1, 1);
        mBitmap = crop(mBitmap, reference, cutRect);
        mOriginal = crop(mOriginal, reference, cutRect);
        mImgStack.pushCanvasCacheImg(mBitmap, mOriginal);
        mSaved = false;
    }

    /** Turns or mirrors the current photo and the original with the matrix, one history step. */
    public void applyCanvas(Matrix matrix) {
        mBitmap = transform(mBitmap, matrix);
        mOriginal = transform(mOriginal, matrix);
        mImgStack.pushCanvasCacheImg(mBitmap, mOriginal);
        mSaved = false;
    }

    private static NativeBitmap transform(NativeBitmap source, Matrix matrix) {
        Bitmap image = source.getImage();
        return NativeBitmap.createBitmap(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true));
    }

    private static NativeBitmap crop(NativeBitmap source, RectF reference, RectF cut) {
        Bitmap image = source.getImage();
        float sx = image.getWidth() / reference.width();
        float sy = image.getHeight() / reference.height();
        int left = Math.max(0, Math.round((cut.left - reference.left) * sx));
        int top = Math.max(0, Math.round((cut.top - reference.top) * sy));
        int width = Math.min(image.getWidth() - left, Math.max(1, Math.round(cut.width() * sx)));
        int height = Math.min(image.getHeight() - top, Math.max(1, Math.round(cut.height() * sy)));
        return NativeBitmap.createBitmap(Bitmap.createBitmap(image, left, top, width, height));
    }

    public boolean canUndo() {
        return mImgStack != null && mImgStack.canUndo();
    }

    public boolean canRedo() {
        return mImgStack != null && mImgStack.canRedo();
    }

    /** Steps back one applied step; false when there is none. */
    public boolean undo() {
        return step(true);
    }

    public boolean redo() {
        return step(false);
    }

    private boolean step(boolean back) {
        NativeBitmap bitmap = NativeBitmap.createBitmap(1, 1);
        if (!(back ? mImgStack.undo(bitmap) : mImgStack.redo(bitmap))) {
            return false;
        }
        mBitmap = bitmap;
        NativeBitmap original = NativeBitmap.createBitmap(1, 1);
        if (mImgStack.getOriImg(original)) {
            mOriginal = original;
        }
        mSaved = false;
        return true;
    }

    /** True once a step was applied since the photo was loaded. */
    public boolean isModified() {
        return canUndo();
    }

    public boolean isSaved() {
        return mSaved;
    }

    public void setSaved(boolean saved) {
        mSaved = saved;
    }

    public void handleResult(boolean saved) {
        mSaved = saved;
    }

    /** Writes the image as a JPEG into the photo folder; returns its path, or null. */
    public String saveImage(Context context, NativeBitmap image) {
        String path = PathUtils.createSaveImagePath();
        return CacheUtil.image2cache(image, path) ? path : null;
    }

    /** Writes the image into the cache, for screens that read the photo from a file. */
    public String getImagePath(Context context, NativeBitmap image) {
        String path = PathUtils.getImgCacheDir() + "edit_current.jpg";
        return CacheUtil.image2cache(image, path) ? path : null;
    }

    /** The file the photo was loaded from; null for a model photo. */
    public String getOriginalImagePath() {
        return mImagePath;
    }

    /**
     * Drops the cached history files when the screen closes for good (finish). Not on destroy: a
     * recreated screen restores its history from these files.
     */
    public void release() {
        if (mImgStack != null) {
            mImgStack.clear();
        }
    }

    /** Frees the images with the screen, also when it is only recreated. */
    public void destroy() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        if (mOriginal != null) {
            mOriginal.recycle();
        }
    }
}
