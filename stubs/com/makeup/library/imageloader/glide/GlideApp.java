// Stand-in for the maker's utility library: Glide entry (the generated GlideApp) that registers the app's filter preview loader.
package com.makeup.library.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

/**
 * Registers the filter preview loader only on the first with() call and returns a plain
 * RequestManager in this stub, unlike Glide's generated GlideApp, which returns GlideRequests.
 */
public final class GlideApp {

    private static final String FILTER_REQUEST = "palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterImageRequest";
    private static final String FILTER_LOADER = "palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterModelLoader$Factory";
    private static boolean sRegistered;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized RequestManager with(Context context) {
        if (!sRegistered) {
            sRegistered = true;
            try {
                Class model = Class.forName(FILTER_REQUEST);
                ModelLoaderFactory factory = (ModelLoaderFactory) Class.forName(FILTER_LOADER).getDeclaredConstructor().newInstance();
                Glide.get(context).getRegistry().prepend(model, InputStream.class, factory);
            } catch (ReflectiveOperationException e) {
                android.util.Log.w("GlideApp", "filter preview loader not available", e);
            }
        }
        return Glide.with(context);
    }
}
