/*
 * Loads a filtered preview image for Glide. It decodes an image file downsampled toward the
 * requested size and wraps it in a NativeBitmap. It detects face data on that bitmap, applies the
 * filter described by the FilterBean in place, and re-encodes the result as PNG bytes that Glide
 * receives as an InputStream. loadData does all of this synchronously on the thread Glide calls it
 * on. cleanup closes that stream and recycles the native bitmap, and cancel does nothing, so a
 * started load always runs to the end.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.makeup.library.common.util.DebugLog;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filtering.processor.FilterEffectProcessor;

public class FilterBitmapFetcher implements DataFetcher<InputStream> {

    private static final String TAG = "c";

    private NativeBitmap bitmap = null;
    private InputStream stream;
    private final Uri uri;
    private int reqWidth;
    private int reqHeight;
    private FilterBean filterBean;

    public FilterBitmapFetcher(Uri uri, FilterBean filterBean, int reqWidth, int reqHeight) {
        this.uri = uri;
        this.filterBean = filterBean;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        DebugLog.debug(TAG, "DataFetcher loadData start");
        // The URI's string form is passed to BitmapFactory.decodeFile, so the URI must be a plain
        // file path for the decode to find the image.
        bitmap = NativeBitmap.createBitmap(decodeSampledBitmap(uri.toString(), reqWidth, reqHeight));
        FaceData faceData = FaceDetectHelper.getInstance().detectFacesData(bitmap);
        // The filter writes its result back into the same NativeBitmap, so the compress below
        // reads the filtered image.
        FilterEffectProcessor.applyFilter(bitmap, faceData, filterBean);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output size.
        bitmap.getImage().compress(Bitmap.CompressFormat.PNG, 100, stream);
        this.stream = new ByteArrayInputStream(stream.toByteArray());
        DebugLog.debug(TAG, "DataFetcher loadData end");
        // The stream is kept in a field so cleanup can close it after Glide has consumed it.
        callback.onDataReady(this.stream);
    }

    @Override
    public void cleanup() {
        // The stream is nulled after closing, so a second cleanup call skips it.
        if (stream != null) {
            try {
                stream.close();
                stream = null;
            } catch (Exception e) {
                // Do nothing.
            }
        }
        if (bitmap != null) {
            // Recycling frees the native pixel memory held since loadData.
            bitmap.recycle();
        }
    }

    /**
     * Left empty, so a running decode and filter pass is not interrupted and completes before
     * Glide discards the result.
     */
    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // LOCAL tells Glide the bytes were produced on the device, not fetched over the network.
        return DataSource.LOCAL;
    }


    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and
     * outHeight, and the second decodes pixels at the computed power-of-two sample size.
     */
    private static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * For example, a 4000x3000 image with a 500x500 request has halves of 2000x1500. Sizes 1 and 2
     * pass the test and size 4 fails it because 375 < 500, so the loop returns 4 and the image
     * decodes at 1000x750. An image already within the request returns 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
