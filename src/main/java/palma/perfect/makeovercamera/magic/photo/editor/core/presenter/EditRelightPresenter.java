/*
 * Adds a movable light to the photo being edited. It takes the editor's bitmap and detects faces
 * in the background; back on the main thread it places the light on a single face or lets the user
 * pick one. Each process call paints a radial white gradient onto a fresh copy of the source,
 * swaps that in as the result and shows it on the GL surface view. release drops both bitmaps, so
 * a late detection callback does nothing.
 */
package palma.perfect.makeovercamera.magic.photo.editor.core.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.SparseArray;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.EditMvpView;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;

/**
 * Relight: a soft light laid over the photo at a point the user drags, with a strength from the
 * slider. The light starts on the face (the chosen one when there are several).
 */
public class EditRelightPresenter {

    /** Light radius as a share of the image width. */
    private static final float RATIO = 0.25f;

    private final EditMvpView mView;
    /**
     * The editor's bitmap, which is never drawn on; every result is painted on a fresh copy, so
     * repeated drags do not stack.
     */
    private NativeBitmap mSource;
    /**
     * Holds the latest relit bitmap; process recycles the previous one after the new one is shown.
     */
    private NativeBitmap mResult;
    private FaceData mFaceData;

    public EditRelightPresenter(EditMvpView view) {
        mView = view;
    }

    /** Finds the faces off the main thread; the view hears the result once it is built. */
    public void start(Bundle savedInstanceState) {
        mSource = mView.getEditController().getBitmap();
        mView.setLoading(0);
        // Copied to a local so the background task keeps this bitmap even if release clears the
        // field in the meantime.
        NativeBitmap source = mSource;
        ThreadHelper.runInBackground(() -> {
            FaceData faceData = FaceDetectHelper.getInstance().detectFacesData(source);
            ThreadHelper.runOnMainThread(() -> onFacesDetected(faceData));
        });
    }

    private void onFacesDetected(FaceData faceData) {
        // release may have run while detection was still in progress, in which case the result is
        // ignored.
        if (mSource == null) {
            return;
        }
        mView.dismissLoading();
        mFaceData = faceData;
        int faceCount = mFaceData == null ? 0 : mFaceData.getFaceCount();
        if (faceCount == 0) {
            mView.showNoFaceDialog(R.string.no_face_tips);
        } else if (faceCount == 1) {
            selectFace(0);
        } else {
            mView.showMultipleFaceView(getFaces());
        }
        mView.showHelpTip();
    }

    /** The faces in view space, for the face picker. */
    private SparseArray<MakeupFaceData> getFaces() {
        RectF imageRect = mView.getGLSurfaceView().getGlRenderer().getImageRect();
        SparseArray<MakeupFaceData> faces = new SparseArray<>();
        for (int i = 0; i < mFaceData.getFaceCount(); i++) {
            RectF face = mFaceData.getNormalizedFaceRect(i);
            // Maps the normalized rect into the displayed image: with an imageRect left of 100 and
            // width of 800, a face left of 0.25 becomes x = 300.
            MakeupFaceData faceData = new MakeupFaceData(new RectF(
                    imageRect.left + face.left * imageRect.width(), imageRect.top + face.top * imageRect.height(),
                    imageRect.left + face.right * imageRect.width(), imageRect.top + face.bottom * imageRect.height()));
            faceData.mIndex = i;
            faces.put(i, faceData);
        }
        return faces;
    }

    public void clearFaceData() {
        mResult = null;
    }

    /** Puts the light on the centre of that face. */
    public void selectFace(int index) {
        RectF face = mFaceData.getNormalizedFaceRect(index);
        // The face centre is passed as normalized 0..1 image coordinates.
        mView.initLightView(new float[]{face.centerX(), face.centerY()});
    }

    public float getRatio() {
        return RATIO;
    }

    /** centerX and centerY are view coordinates; strength is 0..1. */
    public void process(float centerX, float centerY, float strength) {
        RectF imageRect = mView.getGLSurfaceView().getGlRenderer().getImageRect();
        if (mSource == null || mSource.isRecycled() || imageRect.width() <= 0 || imageRect.height() <= 0) {
            return;
        }
        // Converts view coordinates to bitmap pixels: with imageRect left 100, width 800 and a
        // 2000px-wide source, centerX 500 maps to (400 / 800) × 2000 = 1000, and the radius is
        // 2000 × 0.25 = 500px.
        float x = (centerX - imageRect.left) / imageRect.width() * mSource.getWidth();
        float y = (centerY - imageRect.top) / imageRect.height() * mSource.getHeight();
        float radius = mSource.getWidth() * RATIO;
        Bitmap out = mSource.getImage().copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The centre alpha is strength × 255 rounded, so 0.5 gives 128, fading to fully
        // transparent at the radius.
        paint.setShader(new RadialGradient(x, y, radius, Color.argb(Math.round(255 * strength), 255, 255, 255),
                Color.TRANSPARENT, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        new Canvas(out).drawCircle(x, y, radius, paint);
        NativeBitmap previous = mResult;
        mResult = NativeBitmap.createBitmap(out);
        out.recycle();
        show(mResult);
        // The old result is recycled only after the surface holds the new one, so the surface is
        // not left pointing at a recycled bitmap.
        if (previous != null && !previous.isRecycled()) {
            previous.recycle();
        }
    }

    public void setOriginalShown(boolean shown) {
        show(shown || mResult == null ? mSource : mResult);
    }

    private void show(NativeBitmap bitmap) {
        MTGLSurfaceView surfaceView = mView.getGLSurfaceView();
        surfaceView.setImage(bitmap);
        surfaceView.requestRender();
    }

    /** Hands the relit photo (or the unchanged one) to the view to apply. */
    public void save() {
        // Without a processed result, a copy of the source is handed over rather than the source
        // itself.
        mView.applyOk(mResult != null ? mResult : mSource.copy());
    }

    public void release() {
        mResult = null;
        mSource = null;
    }
}
