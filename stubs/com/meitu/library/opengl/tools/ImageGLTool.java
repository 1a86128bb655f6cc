// Stand-in for the maker's GL editing SDK: main image tool; puts the image on the surface and runs show/hide tasks at once.
package com.meitu.library.opengl.tools;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

public class ImageGLTool {

    private final MTGLSurfaceView mView;
    private NativeBitmap mImage;

    public ImageGLTool(Context context, MTGLSurfaceView view) {
        mView = view;
    }

    public void a(Runnable afterAnimation) {
        if (afterAnimation != null) {
            mView.post(afterAnimation);
        }
    }

    public void b(Runnable afterAnimation) {
        a(afterAnimation);
    }

    public void b(NativeBitmap bitmap) {
        mImage = bitmap;
        mView.setImage(bitmap);
    }

    public void d() {
    }

    public void f() {
    }

    public void t() {
    }

    /** Draws its image again, over whatever a tool showed on the surface meanwhile. */
    public void w() {
        if (mImage != null) {
            mView.setImage(mImage);
        } else {
            mView.requestRender();
        }
    }

    public void x() {
    }
}
