// Stand-in for the maker's GL editing SDK: a group of shader passes over framebuffers; GL work queued on it runs at once.
package com.meitu.library.opengl.tune;

import android.content.Context;
import android.util.Log;

import com.meitu.core.types.NativeBitmap;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class BaseTuneGroup {

    public enum ShowMode { SHOW_ORI, SHOW_SCRAWL, SHOW_REDRAW, SHOW_BLUR_AREA }

    protected Context a;
    protected int[] z;
    protected int[] A;
    protected int j_2;
    protected int k_2;
    protected int F;
    protected FloatBuffer x_2;
    protected FloatBuffer y;
    protected TextureTune G;
    protected ShowMode t_2 = ShowMode.SHOW_REDRAW;
    protected final ArrayList<TextureTune> mTunes = new ArrayList<>();

    public BaseTuneGroup(Context context, int fboCount) {
        a = context;
        z = new int[fboCount];
        A = new int[fboCount];
        G = new TextureTune(context, null, null);
    }

    public void a(TextureTune tune) {
        mTunes.add(tune);
    }

    public void a(Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            Log.w("BaseTuneGroup", "GL work skipped: " + t);
        }
    }

    public void b(Runnable r) {
        a(r);
    }

    public void a(int texture, FloatBuffer vertices, FloatBuffer texCoords) {
        F = texture;
    }

    /** Reads the group's result into the bitmap; drawing nothing, the stand-in leaves it as given. */
    public void a(NativeBitmap bitmap) {
    }

    public void setShowMode(ShowMode mode) {
        t_2 = mode;
    }

    public void c(int fboIndex) {
    }

    public void A() {
    }

    public void B() {
    }

    public void q() {
    }

    public void w() {
    }

    protected void k() {
    }

    protected void m() {
    }

    protected void y() {
    }
}
