/*
 * Runs face detection on image buffers and turns the result into face data for the editor. Every
 * method wraps its input in an MTImage and runs it through the single detector held by
 * FaceDetectorManager. The result either fills a FaceData through FaceDataConverter or is wrapped
 * as an MTFaceData with its image. The helper is a lazily created singleton whose only state is
 * that detector reference, so all calls share the detector's face limit, mode and score threshold.
 * Invalid input yields an empty object from detectFacesData and detectMTFaces but null from the
 * other methods, so callers must handle both.
 */
package palma.perfect.makeovercamera.magic.photo.editor.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.bean.MTImage;
import com.meitu.face.ext.MTFaceData;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.common.FaceDataConverter;

public class FaceDetectHelper {

    /**
     * Shared with every other caller of FaceDetectorManager, so settings changed through that
     * manager affect these methods too.
     */
    private FaceDetectorManager detector = null;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed helper.
     */
    private volatile static FaceDetectHelper instance;

    private FaceDetectHelper() {
        this.detector = FaceDetectorManager.getInstance();
    }

    public static FaceDetectHelper getInstance() {
        if (instance == null) {
            synchronized (FaceDetectHelper.class) {
                if (instance == null) {
                    instance = new FaceDetectHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 检测人脸，返回人脸参数
     */
    public FaceData detectFacesData(NativeBitmap nativeBitmap) {
        if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
            // Reads the RGBA pixels through the native pointer with a row stride of width * 4
            // bytes; a 1080 px wide bitmap gives 4320 bytes per row.
            MTImage image = MTImage.createImageFromFormatBytePointer(nativeBitmap.getWidth(), nativeBitmap.getHeight(), nativeBitmap.getPixelsPointer(), MTImage.PixelFormat.RGBA, 0, nativeBitmap.getWidth() * 4);
            ArrayList<MTFaceFeature> faces = detector.getFaceDetector().detect(image, null);
            FaceData faceData = new FaceData();
            //convert detected MTFaceFeature list to FaceData
            FaceDataConverter.fillFaceData(faces, faceData, image.getWidth(), image.getHeight(), true);
            return faceData;
        }
        // Returns an empty FaceData rather than null, so callers of this method need no null
        // check.
        return new FaceData();
    }

    /**
     * 检测人脸，返回人脸参数
     */
    public MTFaceData detectMTFaces(NativeBitmap nativeBitmap) {
        if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
            // Same buffer setup as detectFacesData, except the fifth argument is 1 instead of 0.
            MTImage image = MTImage.createImageFromFormatBytePointer(nativeBitmap.getWidth(), nativeBitmap.getHeight(), nativeBitmap.getPixelsPointer(), MTImage.PixelFormat.RGBA, 1, nativeBitmap.getWidth() * 4);
            ArrayList<MTFaceFeature> faces = detector.getFaceDetector().detect(image, null);
            // Keeps the source image together with the raw features instead of converting them,
            // and records the bitmap's width and height as the detect size.
            MTFaceData mtFaceData = new MTFaceData(image, faces);
            mtFaceData.setDetectWidth(nativeBitmap.getWidth());
            mtFaceData.setDetectHeight(nativeBitmap.getHeight());
            return mtFaceData;
        }
        // Returns an empty MTFaceData for null or recycled input, unlike the null returned by the
        // FaceData methods below.
        return new MTFaceData();
    }

    /**
     * 检测人脸，返回人脸参数（rects 未使用）
     */
    public FaceData detectFacesInRegions(NativeBitmap nativeBitmap, ArrayList<Rect> rects) {
        if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
            // Passes nativeInstance() as the byte pointer, whereas detectFacesData passes
            // getPixelsPointer().
            MTImage image = MTImage.createImageFromFormatBytePointer(nativeBitmap.getWidth(), nativeBitmap.getHeight(), nativeBitmap.nativeInstance(), MTImage.PixelFormat.RGBA, 0, nativeBitmap.getWidth() * 4);
            ArrayList<MTFaceFeature> faces = detector.getFaceDetector().detect(image, null);
            FaceData faceData = new FaceData();
            FaceDataConverter.fillFaceData(faces, faceData, image.getWidth(), image.getHeight(), true);
            return faceData;
        }
        // Returns null, not an empty FaceData, for a null or recycled bitmap.
        return null;
    }

    /**
     * 检测人脸，返回人脸参数
     */
    public FaceData detectFacesFromBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Builds the image from the Java Bitmap, so the width and height used for conversion
            // come from the image created here.
            MTImage image = MTImage.createImageFromBitmap(bitmap);
            ArrayList<MTFaceFeature> faceFeatures = detector.getFaceDetector().detect(image, null);
            FaceData faceData = new FaceData();
            FaceDataConverter.fillFaceData(faceFeatures, faceData, image.getWidth(), image.getHeight(), true);
            return faceData;
        }
        return null;
    }

    /**
     * 检测人脸，返回人脸参数（rects 未使用）
     */
    public FaceData detectFacesFromBitmapInRegions(Bitmap bitmap, ArrayList<Rect> rects) {
        if (bitmap != null && !bitmap.isRecycled()) {
            MTImage image = MTImage.createImageFromBitmap(bitmap);
            ArrayList<MTFaceFeature> faceFeatures = detector.getFaceDetector().detect(image, null);
            FaceData faceData = new FaceData();
            FaceDataConverter.fillFaceData(faceFeatures, faceData, image.getWidth(), image.getHeight(), true);
            return faceData;
        }
        return null;
    }

    /**
     * 检测人脸，返回人脸参数（点列表参数未使用）
     */
    public FaceData detectFacesWithLandmarks(NativeBitmap nativeBitmap, ArrayList<PointF> bigEyeShapes, ArrayList<PointF> eyeBrows, ArrayList<PointF> lips) {
        if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
            // Same path as detectFaces: nativeInstance() as the pointer, and the same conversion.
            MTImage image = MTImage.createImageFromFormatBytePointer(nativeBitmap.getWidth(), nativeBitmap.getHeight(), nativeBitmap.nativeInstance(), MTImage.PixelFormat.RGBA, 0, nativeBitmap.getWidth() * 4);
            ArrayList<MTFaceFeature> faceFeatures = detector.getFaceDetector().detect(image, null);
            FaceData faceData = new FaceData();
            FaceDataConverter.fillFaceData(faceFeatures, faceData, image.getWidth(), image.getHeight(), true);
            return faceData;
        }
        return null;
    }

    /**
     * 检测人脸，返回人脸参数
     */
    public FaceData detectFaces(NativeBitmap nativeBitmap) {
        // Same buffer setup and conversion as detectFacesInRegions; returns null for invalid
        // input.
        if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
            MTImage image = MTImage.createImageFromFormatBytePointer(nativeBitmap.getWidth(), nativeBitmap.getHeight(), nativeBitmap.nativeInstance(), MTImage.PixelFormat.RGBA, 0, nativeBitmap.getWidth() * 4);
            ArrayList<MTFaceFeature> faceFeatures = detector.getFaceDetector().detect(image, null);
            FaceData faceData = new FaceData();
            FaceDataConverter.fillFaceData(faceFeatures, faceData, image.getWidth(), image.getHeight(), true);
            return faceData;
        }
        return null;
    }

}
