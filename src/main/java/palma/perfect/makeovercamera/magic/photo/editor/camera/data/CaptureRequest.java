package palma.perfect.makeovercamera.magic.photo.editor.camera.data;

import android.content.Context;
import android.graphics.RectF;

import com.meitu.library.application.BaseApplication;
import com.meitu.library.camera.MTCamera;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;

/**
 * One shot to process: the frame, the crop in picture coordinates and the settings at shutter
 * time. A fast request (auto-save on) is saved without the check-photo screen.
 */
public class CaptureRequest {

    public MTCamera.n frame;
    public RectF scaledRect;
    public boolean fast;
    public boolean saveToDisk;
    public int filterId;
    public int topMargin;
    public int bottomMargin;
    public boolean blur;
    public boolean darkCorner;

    /**
     * autoSave, saveOriginal and filterId arrive as the capture flags set on TakePhotoPresenter
     * (mirrored, flashEnabled, captureMode).
     */
    public static CaptureRequest create(MTCamera.n frame, RectF scaledRect, MTCamera.c_2 ratio, boolean autoSave,
                                        boolean saveOriginal, int filterId, int top, int bottom) {
        Context context = BaseApplication.a();
        CaptureRequest request = new CaptureRequest();
        request.frame = frame;
        request.scaledRect = scaledRect;
        request.fast = autoSave;
        request.saveToDisk = saveOriginal;
        request.filterId = filterId;
        request.topMargin = top;
        request.bottomMargin = bottom;
        request.blur = BeautyConfig.isBlurEnabledByDefault(context);
        request.darkCorner = BeautyConfig.isDarkCornerEnabled(context);
        return request;
    }

    public boolean isBeautyOff(Context context) {
        return BeautyConfig.getSmoothLevel(context) == 0 && !BeautyConfig.isEnlightEyesEnabled(context)
                && BeautyConfig.getAdjustSkinMode(context) == 0 && !BeautyConfig.isRemoveDarkCircleEnabled(context)
                && !BeautyConfig.isWhiteTeethEnabled(context);
    }
}
