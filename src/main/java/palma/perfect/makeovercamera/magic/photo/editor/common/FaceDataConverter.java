package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.graphics.PointF;
import android.graphics.RectF;

import com.meitu.core.types.FaceData;
import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.ext.MTFaceData;

import java.util.ArrayList;

/**
 * Turns the face detector's result into the imaging SDK's FaceData.
 */
public class FaceDataConverter {

    /**
     * Null when there is no result or no face in it.
     */
    public static FaceData toFaceData(MTFaceData data) {
        if (data == null || data.getFaceCounts() == 0) {
            return null;
        }
        FaceData faceData = new FaceData();
        fillFaceData(data.getFaceFeautures(), faceData, data.getDetectWidth(), data.getDetectHeight(), true);
        return faceData;
    }

    public static FaceData convert(MTFaceData data) {
        return toFaceData(data);
    }

    /**
     * Face bounds and landmarks come in image pixels; with normalize they are stored as fractions
     * of the image size, as FaceData keeps them.
     */
    public static void fillFaceData(ArrayList<MTFaceFeature> faces, FaceData faceData, int width, int height, boolean normalize) {
        float scaleX = normalize && width > 0 ? 1f / width : 1f;
        float scaleY = normalize && height > 0 ? 1f / height : 1f;
        faceData.setDetectSize(width, height);
        faceData.setFaceCount(faces == null ? 0 : faces.size());
        for (int i = 0; faces != null && i < faces.size(); i++) {
            MTFaceFeature face = faces.get(i);
            faceData.setFaceID(i, face.ID);
            if (face.faceBounds != null) {
                faceData.setFaceRect(i, new RectF(face.faceBounds.left * scaleX, face.faceBounds.top * scaleY,
                        face.faceBounds.right * scaleX, face.faceBounds.bottom * scaleY));
            }
            ArrayList<PointF> points = new ArrayList<>();
            if (face.facePoints != null) {
                for (PointF point : face.facePoints) {
                    points.add(new PointF(point.x * scaleX, point.y * scaleY));
                }
            }
            faceData.setFaceLandmarkRatio(i, points);
        }
    }
}
