/*
 * Drives face sculpting on an image shown in a GL surface view. detectFaces finds faces and
 * creates the SculptEngine on a background thread. It then reports no face, one face or several
 * faces through SculptCallback on the main thread. Most other methods do nothing until that engine
 * exists. With several faces, getMakeupFaces maps the stored face rectangles into view space using
 * the size given to setViewSize. Separate methods log analytics events based on the sign of each
 * sculpt's current value.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.makeup.library.common.util.DebugLog;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;
import palma.perfect.makeovercamera.magic.photo.editor.engine.SculptEngine;
import analytics.event.track.core.EventTracker;

public class SculptPresenter {
    /**
     * Log tag used by the DebugLog calls.
     */
    private String tag = SculptPresenter.class.getSimpleName();
    private FaceData faceData = null;
    private int faceCount = 0;
    /**
     * Face index passed to the engine for every read and write. It is set to 0 automatically only
     * when exactly one face is found.
     */
    private int selectedFace;
    private SculptEngine effectEngine;
    /**
     * Becomes true after the first applySculpt and is never reset here.
     */
    private boolean textureApplied = false;
    private MTGLSurfaceView surfaceView;
    /**
     * Built only when more than one face is detected, keyed 0 to faceCount-1. getMakeupFaces reads
     * it without a null check.
     */
    private SparseArray<Rect> faceRects;
    private SparseArray<MakeupFaceData> faceDataMap;
    /**
     * Must be set through setViewSize before getMakeupFaces. With zero sizes the scale is 0 and
     * every face rect collapses to the origin.
     */
    private int viewWidth;
    private int viewHeight;
    private SculptCallback listener;
    private NativeBitmap bitmap;

    /**
     * Only the surface view is checked for null; the bitmap and listener are stored as given.
     */
    public SculptPresenter(MTGLSurfaceView surfaceView, NativeBitmap bitmap, SculptCallback listener) {
        if (null == surfaceView) {
            throw new NullPointerException("MTSurfaceView can not null");
        } else {
            this.surfaceView = surfaceView;
            this.listener = listener;
            this.bitmap = bitmap;
        }
    }

    // Fit-center mapping from bitmap coordinates to view coordinates
    private Matrix buildFaceMatrix() {
        Matrix matrix = new Matrix();
        float[] values = new float[9];
        // Starts from the surface view's own matrix, so its entries other than scale and
        // translation carry over.
        this.surfaceView.getMatrix().getValues(values);
        int bitmapWidth = this.bitmap.getWidth();
        int bitmapHeight = this.bitmap.getHeight();
        int canvasWidth = this.viewWidth;
        int canvasHeight = this.viewHeight;
        float scaleX = (float) canvasWidth / (float) bitmapWidth;
        float scaleY = (float) canvasHeight / (float) bitmapHeight;
        float scale;
        float left;
        float top;
        // Uses the smaller scale and centres the other axis. For a 1000x2000 bitmap in a 1080x1920
        // view, scaleX is 1.08 and scaleY is 0.96, so the scale is 0.96, left is (1080 - 960) / 2
        // = 60 and top is 0.
        if (scaleX < scaleY) {
            scale = scaleX;
            left = 0.0F;
            top = ((float) canvasHeight - (float) bitmapHeight * scaleX) / 2.0F;
        } else {
            scale = scaleY;
            left = ((float) canvasWidth - (float) bitmapWidth * scaleY) / 2.0F;
            top = 0.0F;
        }

        values[0] = scale;
        values[4] = scale;
        values[2] = left;
        values[5] = top;
        matrix.setValues(values);
        return matrix;
    }

    public void detectFaces(Context c) {
        // Every call builds a new engine. The rect and face maps are built only on the first
        // multi-face detection, so later detections keep the earlier ones.
        ThreadHelper.runInBackground(() -> {
            this.faceData = FaceDetectHelper.getInstance().detectFacesData(this.bitmap);
            this.faceCount = this.faceData.getFaceCount();
            this.effectEngine = new SculptEngine(c, this.surfaceView);

            // With no faces, the engine is never given face data; it still exists, so the other
            // methods stop being no-ops.
            if (this.faceCount == 0) {
                ThreadHelper.runOnMainThread(() -> {
                    this.listener.onFacesMissing();
                });
            } else {
                this.effectEngine.setFaceData(this.faceData);
                Rect faceRect;
                if (this.faceCount > 1) {
                    if (this.faceRects == null) {
                        this.faceRects = new SparseArray<>();
                        this.faceDataMap = new SparseArray<>();

                        for (int i = 0; i < this.faceCount; ++i) {
                            faceRect = this.faceData.getFaceRect(i, this.bitmap.getWidth(), this.bitmap.getHeight());
                            this.faceRects.put(i, faceRect);
                            MakeupFaceData faceData = new MakeupFaceData();
                            faceData.mIndex = i;
                            faceData.mIsSelected = false;
                            this.faceDataMap.put(i, faceData);
                        }
                    }

                    ThreadHelper.runOnMainThread(() -> {
                        this.listener.onMultipleFaces();
                    });
                } else {
                    this.setSelectedFace(0);
                    ThreadHelper.runOnMainThread(() -> {
                        this.listener.onSingleFace(this.faceData);
                    });
                }
            }

        });
    }

    public boolean isTextureApplied() {
        return this.textureApplied;
    }

    /**
     * Logs one event per brow sculpt, picking the right-hand name for a positive value and the
     * left-hand name for a negative one. A value of exactly 0 logs nothing.
     */
    public void applyBrowSculpts() {
        this.showBrowTip(3, "retouch_sculpt_brow_vol_sm", "retouch_sculpt_brow_vol");
        this.showBrowTip(0, "retouch_sculpt_brow_lift_sm", "retouch_sculpt_brow_lift");
        this.showBrowTip(1, "retouch_sculpt_brow_distance_sm", "retouch_sculpt_brow_distance");
        this.showBrowTip(2, "retouch_sculpt_brow_tilt_sm", "retouch_sculpt_brow_tilt");
        this.showBrowTip(4, "retouch_sculpt_brow_shape_sm", "retouch_sculpt_brow_shape");
    }

    /**
     * Reads each type's progress for the selected face and logs an event only when it is non-zero.
     */
    public void applyFaceSculpts() {
        this.showSculptTip(1, "retouch_sculpt_face_chin");
        this.showSculptTip(2, "retouch_sculpt_face_width");
        this.showSculptTip(3, "retouch_sculpt_eye_size");
        this.showSculptTip(4, "retouch_sculpt_eye_stretch");
        this.showSculptTip(5, "retouch_sculpt_eye_distance");
        this.showSculptTip(6, "retouch_sculpt_eye_angle");
        this.showSculptTip(7, "retouch_sculpt_nose_size");
        this.showSculptTip(8, "retouch_sculpt_nose_length");
        this.showSculptTip(9, "retouch_sculpt_nose_width");
        this.showSculptTip(16, "retouch_sculpt_nose_bridge");
        this.showSculptTip(17, "retouch_sculpt_nose_tip");
        this.showSculptTip(23, "retouch_sculpt_lip_size");
        this.showSculptTip(24, "retouch_sculpt_lip_position");
        this.showSculptTip(25, "retouch_sculpt_lip_upper");
        this.showSculptTip(32, "retouch_sculpt_lip_lower");
    }

    public void pauseEngine() {
        if (this.effectEngine != null) {
            this.effectEngine.d();
            this.effectEngine.w();
        }

    }

    /**
     * Returns 0 before an engine exists. The logged paramValue is always the constant 0.0.
     */
    public int getSculptProgress(int sculptType) {
        int success = 0;
        if (this.effectEngine != null) {
            success = this.effectEngine.getSculptProgress(sculptType, this.selectedFace);
        }

        DebugLog.d(this.tag, "getSculptTypeProgess sculptType " + sculptType + " paramValue " + 0.0F + " progress " + success);
        return success;
    }

    /**
     * Calls made before detectFaces has created the engine are dropped. The raw progress goes to
     * the engine, while the log shows it divided by 100, so 50 appears as 0.5.
     */
    public void applySculpt(int sculptType, int progress) {
        if (this.effectEngine == null) {
            return;
        }

        DebugLog.d(this.tag, "applyEffetTexture sculptType " + sculptType + " paramValue " + (float) progress / 100.0F);
        this.effectEngine.applySculpt(sculptType, progress, this.selectedFace);
        this.effectEngine.w();
        this.textureApplied = true;
    }

    private void showBrowTip(int sculptType, String leftTip, String rightTip) {
        if (this.effectEngine != null) {
            if (this.effectEngine.getSculptValue(sculptType) > 0.0F) {
                EventTracker.logEvent(rightTip);
            } else if (this.effectEngine.getSculptValue(sculptType) < 0.0F) {
                EventTracker.logEvent(leftTip);
            }
        }

    }

    /**
     * Reads the result off the main thread and delivers it on the main thread. Without an engine,
     * the callback never fires.
     */
    public void deliverBitmap() {
        if (this.effectEngine != null) {
            ThreadHelper.runInBackground(() -> {
                NativeBitmap effectBitmap = this.effectEngine.z();
                ThreadHelper.runOnMainThread(() -> {
                    this.listener.onBitmapReady(effectBitmap);
                });
            });
        }
    }

    private void showSculptTip(int sculptType, String tip) {
        int progress = getSculptProgress(sculptType);
        if (progress > 0) {
            EventTracker.logEvent(tip);
        } else if (progress < 0) {
            // Appending an empty string leaves the name unchanged, so positive and negative values
            // log the same event.
            EventTracker.logEvent(tip + "");
        }
    }

    /**
     * false calls B and true calls A; both are skipped without an engine.
     */
    public void setRenderEnabled(boolean enabled) {
        if (this.effectEngine != null) {
            if (!enabled) {
                this.effectEngine.B();
            } else {
                this.effectEngine.A();
            }
        }

    }

    public void setSelectedFace(int selectedFace) {
        this.selectedFace = selectedFace;
    }

    public void setViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * Needs faceRects, which exist only after a multi-face detection. Existing entries keep their
     * selection flag and get a new rect each time, so the rects follow the current view size.
     */
    public SparseArray<MakeupFaceData> getMakeupFaces() {
        if (this.faceDataMap == null) {
            this.faceDataMap = new SparseArray<>();
        }

        Matrix matrix = this.buildFaceMatrix();

        // Assumes keys 0 to size-1, which is how detectFaces fills the map.
        for (int i = 0; i < this.faceRects.size(); ++i) {
            RectF rectF = new RectF(this.faceRects.get(i));
            if (matrix != null) {
                matrix.mapRect(rectF);
            }

            MakeupFaceData faceData = this.faceDataMap.get(i);
            if (faceData == null) {
                faceData = new MakeupFaceData(rectF);
                faceData.mIndex = i;
                faceData.mIsSelected = false;
            } else {
                faceData.mFaceRect = rectF;
            }

            this.faceDataMap.put(i, faceData);
        }

        return this.faceDataMap;
    }

    /**
     * detectFaces and deliverBitmap post every call on this interface to the main thread.
     */
    public interface SculptCallback {
        void onMultipleFaces();

        void onFacesMissing();

        void onSingleFace(FaceData faceData);

        void onBitmapReady(NativeBitmap bitmap);
    }

    public interface BrowSculptType {
        int browLift = 1;
        int browDistance = 2;
        int browTilt = 3;
        int browVolume = 4;
        int browShape = 5;
    }

    /**
     * These numbers match the literals applyFaceSculpts passes, for example 23 for lipSize. Types
     * 18 to 22 are not logged there.
     */
    public interface FaceSculptType {
        int faceChin = 1;
        int faceWidth = 2;
        int eyeSize = 3;
        int eyeStretch = 4;
        int eyeDistance = 5;
        int eyeAngle = 6;
        int noseSize = 7;
        int noseLength = 8;
        int noseWidth = 9;
        int noseBridge = 16;
        int noseTip = 17;
        int noseAla = 18;
        int noseRoot = 19;
        int philtrum = 20;
        int mouthWidth = 21;
        int mouthCorner = 22;
        int lipSize = 23;
        int lipPosition = 24;
        int lipUpper = 25;
        int lipLower = 32;
    }
}
