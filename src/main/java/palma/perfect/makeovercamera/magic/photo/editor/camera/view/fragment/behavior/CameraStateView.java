/*
 * Contract for the component that owns camera state and rendering: zoom, filter and filter alpha,
 * aspect ratio, flash mode and lens switching. It also covers skin, dark-corner, focus-blur and
 * beauty-level settings, picture taking, and pausing and resuming manual mode. It offers a beauty
 * render of a NativeBitmap whose results come back through BeautyRenderCallback.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior;

import com.android.component.mvp.fragment.ComponentBehavior;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.camera.MTCamera;

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

/**
 * @Desc Camera 状态切换
 */
public interface CameraStateView extends ComponentBehavior {

    void setZoom(float ratio);

    void setFilter(FilterBean filterBean);

    void setMTRenderEnable(boolean isTakeVideoHint);

    boolean isFrontCamera();

    /**
     * Takes MTCamera.c_2, the same ratio type that AspectRatioButton cycles through and
     * PhotoCaptureView stores.
     */
    void onSwitchAspectRatio(MTCamera.c_2 cameraRatio);

    void onSwitchFlashMode(String nextFlashMode);

    void onSwitchCamera();

    void onFilterAlphaChanged(int position);

    void onFitlerChanged(FilterBean filterBean, int startIndex, int index);

    void onSkinModeChanged(float chooseFaceIndex);

    void onDarkCornerEnabledChanged(boolean isOpenDarkCircle);

    void onFocusBlurEnabledChanged(boolean isSmooth);

    void onBeautyLevelChanged(int level);

    /**
     * 拍照
     */
    void onTakePicture(boolean isShowFrontFlashView, boolean hasMsgDelay, int delayMsgTime);

    /**
     * @return 相机是否开启渲染
     */
    boolean isCameraOpenRender();

    void stopManual();

    void resumeManual();

    /**
     * Passed to beautyRender; its single method hands back face data plus a result NativeBitmap
     * and a scene NativeBitmap.
     */
    interface BeautyRenderCallback {
        void onRendered(MTFaceData dstData, NativeBitmap dstBitmap, NativeBitmap sceneBitmap);
    }

    void beautyRender(NativeBitmap originalBitmap, BeautyRenderCallback callback);
}
