// Stand-in for the maker's utility library: image loading over Glide.
package com.makeup.library.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private static RequestManager with(Context context) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        return Glide.with(context);
    }

    private static RequestBuilder<Drawable> request(Context context, Object model) {
        RequestManager rm = with(context);
        return rm == null ? null : rm.load(model);
    }

    public void display(Context context, ImageView view, Object model) {
        RequestBuilder<Drawable> rb = request(context, model);
        if (rb != null) {
            rb.into(view);
        }
    }

    public void display(Context context, ImageView view, Object model, int width, int height) {
        RequestBuilder<Drawable> rb = request(context, model);
        if (rb != null) {
            rb.override(width, height).into(view);
        }
    }

    public void load(Context context, ImageView view, Integer resId) {
        display(context, view, resId);
    }

    public void load(Context context, ImageView view, String url, int placeholder, int error) {
        loadUrlWithPlaceholder(context, view, url, placeholder, error);
    }

    public void load(Context context, ImageView view, String url, int placeholder, int error, ImageLoadListener listener) {
        RequestBuilder<Drawable> rb = request(context, url);
        if (rb == null) {
            return;
        }
        rb.placeholder(placeholder).error(error).into(new CustomViewTarget<ImageView, Drawable>(view) {
            @Override
            protected void onResourceLoading(Drawable placeholder) {
                view.setImageDrawable(placeholder);
                listener.onLoadStarted(placeholder, view);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setImageDrawable(resource);
                listener.onResourceReady(resource, view);
                listener.onLoadSuccess(resource, view);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
                listener.onLoadFailed(errorDrawable, view);
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }
        });
    }

    public void loadUrl(Context context, ImageView view, String url) {
        display(context, view, url);
    }

    public void loadUri(Context context, ImageView view, Uri uri) {
        display(context, view, uri);
    }

    public void loadUrlWithPlaceholder(Context context, ImageView view, String url, int placeholder, int error) {
        RequestBuilder<Drawable> rb = request(context, url);
        if (rb != null) {
            rb.placeholder(placeholder).error(error).into(view);
        }
    }

    public void loadUriWithPlaceholder(Context context, ImageView view, Uri uri, int placeholder, int error) {
        RequestBuilder<Drawable> rb = request(context, uri);
        if (rb != null) {
            rb.placeholder(placeholder).error(error).into(view);
        }
    }

    public void loadResource(Context context, ImageView view, int resId, int width, int height, String tag) {
        display(context, view, resId, width, height);
    }

    public void preload(Context context, Object model) {
        if (model == null || "".equals(model)) {
            return;
        }
        RequestBuilder<Drawable> rb = request(context.getApplicationContext(), model);
        if (rb != null) {
            rb.preload();
        }
    }
}
