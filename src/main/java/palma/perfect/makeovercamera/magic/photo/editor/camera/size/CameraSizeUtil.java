/*
 * Picks camera preview and picture sizes. choosePreviewSize and getDefaultSize give upper and
 * lower size bounds that depend on mode, target ratio and whether AppUtils.getMemorySizeMb() is
 * under 1024. chooseBestPictureSize and findPreviewSize filter candidate lists against those
 * bounds and the screen area. chooseBestPictureSize first prunes the caller's preview list in
 * place, then sortAndFilterSizes reorders the picture list in place, and only then does the search
 * with a widening ratio tolerance run. chooseSizeForConfig and chooseMatchingPreview work from a
 * camera config through SizeMatcher and fall back to 640x480.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import com.makeup.library.common.util.t;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.camera.MTCamera;
import com.meitu.library.util.device.DimenUtils;
import com.meitu.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;

/**
 * 相机图片尺寸格式工具
 */

public class CameraSizeUtil {


    public static final String TAG;

    static {
        TAG = "";
    }


    /**
     * Each method tests only for MODE_PREVIEW, so any other value, not just MODE_CAPTURE, takes
     * the capture branches.
     */
    public static final int MODE_PREVIEW = 0;
    public static final int MODE_CAPTURE = 1;

    public @interface ModeType {
    }


    /**
     * Upper size bound. In preview mode the ratio is compared with 4:3 and 16:9, and the nearer
     * one picks the family: 1.5 is 0.1667 from 4:3 and 0.2778 from 16:9, so it gets 800x600 or
     * 960x720. An exact tie goes to the 16:9 family. Capture mode ignores the ratio. The
     * under-1024 memory branch always returns the smaller size.
     */
    public static MTCamera.q choosePreviewSize(float ratio, @ModeType int mode) {
        if (mode == MODE_PREVIEW) {
            if (Math.abs(ratio - 1.3333334F) < Math.abs(ratio - 1.7777778F)) {
                if (AppUtils.getMemorySizeMb() < 1024L) {
                    return new MTCamera.q(800, 600);
                } else {
                    return new MTCamera.q(960, 720);
                }
            }
            if (AppUtils.getMemorySizeMb() < 1024L) {
                return new MTCamera.q(864, 480);
            } else {
                return new MTCamera.q(960, 540);
            }
        } else {
            if (AppUtils.getMemorySizeMb() < 1024L) {
                return new MTCamera.q(960, 720);
            } else {
                return new MTCamera.q(1440, 1080);
            }
        }
    }

    /**
     * Lower size bound for the same mode. With 1024 or more, both modes return 640x480.
     */
    public static MTCamera.q getDefaultSize(@ModeType int mode) {
        if (mode == MODE_PREVIEW) {
            if (AppUtils.getMemorySizeMb() < 1024L) {
                return new MTCamera.q(480, 360);
            } else {
                return new MTCamera.q(640, 480);
            }
        } else {
            if (AppUtils.getMemorySizeMb() < 1024L) {
                return new MTCamera.q(540, 420);
            } else {
                return new MTCamera.q(640, 480);
            }
        }
    }

    /**
     * Returns null for a null or empty picture list. Both lists are changed in place:
     * previewSizeList loses out-of-range sizes and pictureSizeList is reordered. Callers must
     * therefore pass mutable lists whose original contents they no longer need.
     */
    public static MTCamera.o chooseBestPictureSize(List<MTCamera.o> pictureSizeList, List<MTCamera.q> previewSizeList, float previewRatio, float pictureRatio, @ModeType int mode) {
        if (pictureSizeList == null || pictureSizeList.isEmpty()) {
            return null;
        }
        MTCamera.o bestPictureSize = null;

        MTCamera.r maxSize = choosePreviewSize(previewRatio, mode);
        MTCamera.r minSize = getDefaultSize(mode);
        //可以先通过最大和最小尺寸筛选一次。这样就避免了后续多余的计算
        List<MTCamera.q> removeList = new ArrayList<>();
        for (MTCamera.q d : previewSizeList) {
            // A preview is dropped if its area (a times b) is above the screen area or the upper
            // bound, or below the lower bound. Example for preview mode, 16:9, 1024 or more: the
            // bounds are 960x540 = 518400 and 640x480 = 307200. So 1280x720 (921600) is removed,
            // and 800x480 (384000) is kept when the screen is larger.
            if ((d.a * d.b > DimenUtils.getScreenWidth() * DimenUtils.getScreenHeight()) ||
                    (d.a * d.b > maxSize.a * maxSize.b) ||
                    (d.a * d.b < minSize.a * minSize.b)) {
                removeList.add(d);
            }
        }
        // Removing after the loop rather than inside the for-each avoids a
        // ConcurrentModificationException.
        if (!removeList.isEmpty()) {
            previewSizeList.removeAll(removeList);
        }
        //降序排序，从最大的尺寸开始遍历
        sortAndFilterSizes(pictureSizeList, previewRatio, pictureRatio);
        // After n failed passes the tolerance is 0.0001 + 0.0005n. A picture size whose a/b
        // matches previewRatio within 0.0001 is taken on the first pass if some remaining preview
        // shares its ratio.
        float scale = 0.0001f;
        //对于接近的比例，设置了一个阈值，比如一开始阈值是0.0001，那么没找到就会将阈值加上0.0005， 然后再找一遍。直到找到合适的图片尺寸
        // or until a pass has tried every size, when none has a matching preview (then null).
        boolean allSizesTried;
        do {
            allSizesTried = true;
            for (MTCamera.o size : pictureSizeList) {
                // allSizesTried stays true only if every size is within the current tolerance.
                // Example: with previewRatio 4:3 and a 16:9 size in the list, that size is 0.444
                // away, so about 890 passes run before the loop gives up.
                allSizesTried &= Math.abs(previewRatio - (float) size.a / size.b) < scale;
                if (Math.abs(previewRatio - (float) size.a / size.b) < scale) {
                    boolean matchPreview = false;
                    for (MTCamera.q previewSize : previewSizeList) {
                        // Here both ratios are taken as b/a, the inverse of the outer test, and
                        // compared with the fixed 0.001 tolerance of isRatioEqual.
                        float ppRatio = 1f * previewSize.b / previewSize.a;
                        float pRatio = 1f * size.b / size.a;
                        if (isRatioEqual(ppRatio, pRatio)) {
                            matchPreview = true;
                            break;
                        }
                    }
                    if (matchPreview) {
                        // The list is ordered largest area first among sizes that meet the
                        // picture-size setting, so the first hit in a pass is the largest such
                        // candidate.
                        bestPictureSize = size;
                        break;
                    }
                }
            }
            scale += 0.0005;
        } while (null == bestPictureSize && !allSizesTried);

        return bestPictureSize;
    }

    /**
     * The target is 16:9 when cameraConfig.n() is MTCamera.d_2.a, and 4:3 otherwise. In the 16:9
     * case, the preview found in cameraConfig.l() can pull the target back to 4:3. If no preview
     * is found, 16:9 stays.
     */
    public static MTCamera.o chooseSizeForConfig(MTCamera.h cameraConfig) {
        MTCamera.o captureSize = null;

        MTCamera.c_2 cameraRatio = cameraConfig.n();
        boolean isFullScreen = MTCamera.d_2.a == cameraRatio;
        float imageRatio = (isFullScreen) ? 1.7777778F : 1.3333334F;
        MTCamera.r matchDimension = null;
        if (isFullScreen) {
            matchDimension = SizeMatcher.findPreviewForRatio(cameraConfig.l(), imageRatio);
        }
        if (matchDimension != null) {
            float screenRatio = 1f * matchDimension.a / matchDimension.b;
            // Example: a matched 1280x720 (1.778) keeps 16:9, while 1440x1080 (1.333) differs by
            // 0.444 and falls back to 4:3.
            if (Math.abs(imageRatio - screenRatio) > 0.05f) {
                imageRatio = 1.3333334F;
            }
        }

        captureSize = SizeMatcher.findPictureSize(cameraConfig.o(), imageRatio);
        if (captureSize == null) {
            captureSize = new MTCamera.o(640, 480);
        }

        return captureSize;
    }

    /**
     * A null capture size yields 640x480 directly. Otherwise the preview is searched in
     * cameraConfig.l() at the capture size's a/b ratio, and the SizeMatcher result is returned as
     * is.
     */
    public static MTCamera.q chooseMatchingPreview(MTCamera.h cameraConfig, MTCamera.o captureSize) {
        float ratio;
        MTCamera.q previewSize;
        if (captureSize == null) {
            previewSize = new MTCamera.q(640, 480);
        } else {
            ratio = captureSize.a * 1f / captureSize.b;
            previewSize = SizeMatcher.findPreviewForRatio(cameraConfig.l(), ratio);
        }
        return previewSize;
    }

    /**
     * Both passes scan from the end of the list toward index 0. The first pass needs: area within
     * both bounds, area not above the screen, ratio within 0.001, and both sides multiples of 16.
     * The second drops the lower bound, the screen limit and the alignment. Example for preview
     * mode, 16:9, 1024 or more: 960x540 fits the bounds, but 540 is not a multiple of 16, so it
     * can only be picked in the second pass. If neither pass matches, index 0 is returned; an
     * empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public static MTCamera.q findPreviewSize(List<MTCamera.q> previewSizeList, float ratio, @ModeType int mode) {
        MTCamera.q currentSize = null;

        boolean isFind = false;

        MTCamera.r maxSize = choosePreviewSize(ratio, mode);
        MTCamera.r minSize = getDefaultSize(mode);

        for (int i = previewSizeList.size() - 1; i >= 0; i--) {
            currentSize = previewSizeList.get(i);
            if ((currentSize.a * currentSize.b <= maxSize.a * maxSize.b && currentSize.a * currentSize.b >= minSize.a * minSize.b) &&
                    (currentSize.a * currentSize.b <= DimenUtils.getScreenWidth() * DimenUtils.getScreenHeight()) &&
                    (isRatioEqual(currentSize.a * 1f / currentSize.b, ratio)) && isSizeAligned(currentSize)) {
                isFind = true;
                break;
            }
        }
        if (!isFind) {
            for (int i = previewSizeList.size() - 1; i >= 0; i--) {
                currentSize = previewSizeList.get(i);
                if (currentSize.a * currentSize.b <= maxSize.a * maxSize.b && isRatioEqual(currentSize.a * 1f / currentSize.b, ratio)) {
                    isFind = true;
                    break;
                }
            }
        }
        if (currentSize == null || !isFind) {
            return previewSizeList.get(0);
        } else {
            return currentSize;
        }
    }

    /**
     * Sorts by area, largest first. Then every size whose computeRatioScore is below
     * ImageConfig.getPictureSize moves to the tail. Adding each to the front of removeList
     * reverses their order, so they end up smallest first. For example, sorted 2000x1500 then
     * 1600x1200, both below the setting, end as 1600x1200 then 2000x1500.
     */
    private static void sortAndFilterSizes(List<MTCamera.o> pictureSizeList, final float previewRatio, final float pictureRatio) {
        Collections.sort(pictureSizeList, new Comparator<MTCamera.o>() {
            @Override
            public int compare(MTCamera.o o1, MTCamera.o o2) {
                if (null != o1 && null != o2 && (o1.a * o1.b) > (o2.a * o2.b)) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        int pictureSize = ImageConfig.getPictureSize(BaseApplication.a());
        List<MTCamera.o> removeList = new LinkedList<>();
        Iterator<MTCamera.o> iterator = pictureSizeList.iterator();
        while (iterator.hasNext()) {
            MTCamera.o size = iterator.next();
            Debug.h(TAG, "sortSize:" + size.a + "," + size.b);
            int ration = computeRatioScore(size, previewRatio, pictureRatio);
            if (ration < pictureSize) {
                // The iterator's own remove lets the list shrink while it is being walked.
                iterator.remove();
                removeList.add(0, size);
            }
        }
        pictureSizeList.addAll(removeList);
    }

    /**
     * Crops the size to the preview ratio and then to the picture ratio and returns the longer side.
     */
    private static int computeRatioScore(MTCamera.o size, float previewRatio, float pictureRatio) {
        int width = size.a;
        int height = size.b;
        float ratio = 1f * width / height;
        // Worked through both crop branches for 4000x3000, previewRatio 16:9 and pictureRatio 4:3.
        // First, 16:9 x 3000 = 5333 is not below 4000, so height becomes round(4000 / 1.7778) =
        // 2250. Then 4:3 x 2250 = 3000 is below 4000, so width becomes 3000. The result is 3000.
        if (!t.a(ratio, previewRatio)) {
            float targetWidth = previewRatio * height;
            if (width > targetWidth) {
                width = Math.round(targetWidth);
            } else {
                height = Math.round(1f * width / previewRatio);
            }
        }
        ratio = 1f * width / height;
        if (!t.a(ratio, pictureRatio)) {
            float targetWidth = pictureRatio * height;
            if (width > targetWidth) {
                width = Math.round(targetWidth);
            } else {
                height = Math.round(1f * width / pictureRatio);
            }
        }
        return Math.max(width, height);
    }

    private static boolean isRatioEqual(float ratio, float targetRatio) {
        // The tolerance is absolute: 1.7771 counts as equal to 16:9 (difference 0.00068), while
        // 1.776 does not (0.00178).
        return Math.abs(ratio - targetRatio) < 0.001;
    }

    /**
     * 图像尺寸需要16的整数倍
     */
    private static boolean isSizeAligned(MTCamera.r size) {
        // Null counts as not aligned. For 1920x1080, 1080 % 16 is 8, so the size fails.
        if (size == null) {
            return false;
        }
        return (size.a % 16 == 0) && (size.b % 16 == 0);
    }
}
