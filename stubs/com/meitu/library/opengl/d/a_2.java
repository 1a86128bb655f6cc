// Stand-in for the maker's GL editing SDK: GL tool configuration, with the clear colour and the stroke listener.
package com.meitu.library.opengl.d;

public class a_2 {

    public static final float i = 0f;
    public static final float j = 0f;
    public static final float k = 0f;

    /** Told when a brush stroke starts and ends, and when the GL image data is lost. */
    public interface ScrawlListener {
        void onScrawlStart();

        void onScrawlUp();

        void onBitmapDataLoss();
    }

    private ScrawlListener mScrawlListener;

    public void setScrawlListener(ScrawlListener listener) {
        mScrawlListener = listener;
    }

    public void notifyScrawlStart() {
        if (mScrawlListener != null) {
            mScrawlListener.onScrawlStart();
        }
    }

    public void notifyScrawlUp() {
        if (mScrawlListener != null) {
            mScrawlListener.onScrawlUp();
        }
    }
}
