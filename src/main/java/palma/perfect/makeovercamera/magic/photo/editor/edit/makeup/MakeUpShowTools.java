package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;
import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;

/**
 * The makeup screen's display: the photo on the GL view with the makeup rendered over it, the
 * compare (original) switch, and the latest rendered frame as a preview bitmap for the fine tune.
 */
public class MakeUpShowTools {

    private final MTGLSurfaceView surfaceView;
    private final MakeupSurfaceRenderer renderer;
    private final CameraController controller;
    private NativeBitmap bitmap;
    private Bitmap previewBitmap;

    public MakeUpShowTools(Activity activity, MTGLSurfaceView surfaceView, CameraController controller) {
        this.surfaceView = surfaceView;
        this.controller = controller;
        renderer = new MakeupSurfaceRenderer(activity, surfaceView, controller);
    }

    public void setDataSource(MakeupDataSource dataSource) {
        renderer.setDataSource(dataSource);
    }

    public void setBitmap(NativeBitmap bitmap) {
        this.bitmap = bitmap;
        surfaceView.setImage(bitmap);
        refresh();
    }

    /**
     * A rendered frame: kept as the preview.
     */
    public void setBitmap(Bitmap bitmap) {
        previewBitmap = bitmap;
    }

    public Bitmap getPreviewBitmap() {
        if (previewBitmap == null && bitmap != null && !bitmap.isRecycled()) {
            previewBitmap = bitmap.getImage();
        }
        return previewBitmap;
    }

    public void refresh() {
        renderer.w();
        controller.requestRender();
    }

    public void showOriginal(boolean original) {
        if (original) {
            renderer.B();
        } else {
            renderer.A();
        }
    }

    /**
     * Back to the unzoomed photo, so that face rects line up with the view.
     */
    public void resetDisplay() {
        surfaceView.setScaleX(1f);
        surfaceView.setScaleY(1f);
        surfaceView.setTranslationX(0f);
        surfaceView.setTranslationY(0f);
        refresh();
    }

    public void restoreDisplay() {
        refresh();
    }

    /**
     * Where the photo sits in the view (fit centre).
     */
    public RectF getFaceImage() {
        RectF rect = new RectF();
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, surfaceView.getWidth(), surfaceView.getHeight()), Matrix.ScaleToFit.CENTER);
            matrix.mapRect(rect, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
        return rect;
    }

    public NativeBitmap getResultBitmap() {
        return renderer.z();
    }

    public void release() {
        previewBitmap = null;
        bitmap = null;
    }
}
