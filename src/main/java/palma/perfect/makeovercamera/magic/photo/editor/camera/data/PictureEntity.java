/*
 * Holds what the check-photo screen needs about one shot and survives being passed as a
 * Serializable. The aspect ratio is kept as an index into the static RATIOS table, so no ratio
 * object is serialized, and it is mapped back on read. The margins record where the preview bars
 * were, while the bottom bar height is read from resources each time.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.data;

import com.meitu.library.application.BaseApplication;
import com.meitu.library.camera.MTCamera;

import java.io.Serializable;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * A captured picture as the check-photo screen needs it: where the original goes, how it was
 * taken and where the preview bars were.
 */
public class PictureEntity implements Serializable {

    /**
     * The same constant as RATIOS[2], so setCurrentRatio with it selects index 2.
     */
    public static final MTCamera.c_2 PICTURE_RATIO_1_1 = MTCamera.d_2.f;
    private static final MTCamera.c_2[] RATIOS = {MTCamera.d_2.a, MTCamera.d_2.e, MTCamera.d_2.f};

    private String oriSavePath;
    private int screenOrientation;
    private int filterId;
    /** Index into RATIOS; the ratio constants are compared by identity and are not serializable. */
    private int ratioIndex = 1;
    private int topMargin;
    private int bottomMargin;
    /**
     * Fixed when the entity is built. Deserialization restores the stored value instead of running
     * this initializer, so a copy keeps the original signature.
     */
    private final String photoSignature = String.valueOf(System.currentTimeMillis());

    public String getOriSavePath() {
        return oriSavePath;
    }

    public void setOriSavePath(String oriSavePath) {
        this.oriSavePath = oriSavePath;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public MTCamera.c_2 getCurrentRatio() {
        return RATIOS[ratioIndex];
    }

    /**
     * Compares by identity. A ratio not in RATIOS leaves the index unchanged: index 1 for a new
     * entity.
     */
    public void setCurrentRatio(MTCamera.c_2 ratio) {
        for (int i = 0; i < RATIOS.length; i++) {
            if (RATIOS[i] == ratio) {
                ratioIndex = i;
            }
        }
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Returns the same value as getTopMargin; getBottom likewise mirrors getBottomMargin.
     */
    public int getTop() {
        return topMargin;
    }

    public int getBottom() {
        return bottomMargin;
    }

    /**
     * Read from the application's resources on each call rather than stored, so it is never
     * serialized and follows the current configuration.
     */
    public int getBottomBarHeight() {
        return BaseApplication.a().getResources().getDimensionPixelSize(R.dimen.camera_bottom_height);
    }

    public String getPhotoSignature() {
        return photoSignature;
    }
}
