package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import com.meitu.library.camera.MTCamera;

import java.util.List;

/**
 * Picks the largest camera size whose width/height ratio is within 0.05 of the wanted one, or
 * null when none is.
 */
public class SizeMatcher {

    public static MTCamera.q findPreviewForRatio(List<MTCamera.q> sizes, float ratio) {
        return largestWithRatio(sizes, ratio);
    }

    public static MTCamera.o findPictureSize(List<MTCamera.o> sizes, float ratio) {
        return largestWithRatio(sizes, ratio);
    }

    private static <T extends MTCamera.r> T largestWithRatio(List<T> sizes, float ratio) {
        T best = null;
        for (T size : sizes) {
            if (Math.abs((float) size.a / size.b - ratio) < 0.05f && (best == null || size.a * size.b > best.a * best.b)) {
                best = size;
            }
        }
        return best;
    }
}
