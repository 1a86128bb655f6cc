/*
 * Keeps the face data and mask bitmap for the hair dye preview and forwards them, along with dye
 * colors and intensity, to its HairDyeGLTune.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl;

import android.content.Context;
import android.graphics.Bitmap;

import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.b_2;
import com.meitu.library.opengl.h.d_2;

import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model.HairDyeParam;

public class HairDyeView extends d_2<HairDyeGLTune> {

    private MTFaceData faceData;
    private Bitmap maskBitmap;

    public HairDyeView(Context context, MTGLSurfaceView glSurfaceView) {
        super(context, glSurfaceView, null);
    }

    public void recycleMaskBitmap() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            // Recycles and clears only a live bitmap; an already recycled one stays referenced.
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    public MTFaceData getFaceData() {
        return faceData;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public void initGestureView() {
        // Builds a fresh tune, feeds it the stored mask, and clears b with null before attaching
        // the new tune.
        d = v();
        d.setHairMask(faceData, maskBitmap);
        b.a((b_2.d_2) null);
        b.a(d);
        a.setGestureListener(e);
    }

    @Override
    protected HairDyeGLTune v() {
        return new HairDyeGLTune(c);
    }

    public void applyHairDyeParam(HairDyeParam hairDyeParam) {
        if (hairDyeParam != null) {
            d.setDyeColors(hairDyeParam.getFirstColor(), hairDyeParam.getSecondColor());
            // Intensity arrives as an int percentage, so 80 becomes 0.8; a null param resets the
            // renderer instead.
            d.setIntensity(hairDyeParam.getIntensity() / 100F);
        } else {
            d.resetRenderer();
        }
    }

    public void setMaskData(MTFaceData faceData, Bitmap maskBitmap) {
        // Unlike setMaskBitmap, this leaves the previous bitmap unrecycled and calls w()
        // afterwards.
        this.maskBitmap = maskBitmap;
        this.faceData = faceData;
        d.setHairMask(faceData, maskBitmap);
        w();
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        // Recycles the old bitmap before replacing it, and reuses the stored face data.
        if (this.maskBitmap != null) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
        this.maskBitmap = maskBitmap;
        d.setHairMask(faceData, maskBitmap);
    }

    public void setIntensity(int intensity) {
        d.setIntensity(intensity / 100F);
        w();
    }
}
