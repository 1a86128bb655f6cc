// Stand-in for the maker's utility library: image load callbacks.
package com.makeup.library.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoadListener {

    void onLoadStarted(Drawable placeholder, ImageView imageView);

    void onResourceReady(Drawable resource, ImageView imageView);

    void onLoadSuccess(Drawable resource, ImageView imageView);

    void onLoadFailed(Drawable error, ImageView imageView);
}
