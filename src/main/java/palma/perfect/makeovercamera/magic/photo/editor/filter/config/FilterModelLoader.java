/*
 * Connects FilterImageRequest models to Glide by handing each accepted request to a
 * FilterBitmapFetcher sized to Glide's target dimensions. The nested Factory builds a fresh loader
 * per build call and holds no state.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterImageRequest;

public class FilterModelLoader implements ModelLoader<FilterImageRequest, InputStream> {

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull FilterImageRequest imageRequest, int width, int height, @NonNull Options options) {
        // The cache key wraps the request object itself, so Glide's caching relies on
        // FilterImageRequest's equals and hashCode. The width and height Glide passes become the
        // fetcher's downsampling target.
        return new LoadData<>(new com.bumptech.glide.signature.ObjectKey(imageRequest), new FilterBitmapFetcher(Uri.parse(imageRequest.uri), imageRequest.filterBean, width, height));
    }

    @Override
    public boolean handles(@NonNull FilterImageRequest filterImageRequest) {
        // Requests without a FilterBean are declined, so Glide moves on to other registered
        // loaders for them.
        return filterImageRequest.filterBean != null;
    }

    public static final class Factory implements ModelLoaderFactory<FilterImageRequest, InputStream> {

        @Override
        public ModelLoader<FilterImageRequest, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new FilterModelLoader();
        }

        @Override
        public void teardown() {

        }
    }
}
