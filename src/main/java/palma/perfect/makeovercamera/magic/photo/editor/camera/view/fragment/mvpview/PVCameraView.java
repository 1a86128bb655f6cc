package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview;

import androidx.annotation.NonNull;

import com.meitu.library.camera.MTCamera;

import java.util.List;

/**
 * The two onAspectRatioChange overloads differ only in whether the new preview width and height
 * are supplied. afterSwitchCamera gets the ID from before the switch, so the new ID must be read
 * from the camera.
 */
public interface PVCameraView extends CameraView {
    /**
     * 相机权限被安全防护程序拒绝
     *
     * @param securityProgram 安全防护程序列表
     */
    void onCameraPermissionDeniedBySecurityPrograms(List<MTCamera.SecurityProgram> securityProgram);

    /**
     * 相机权限被未知安全防护程序拒绝
     */
    void onCameraPermissionDeniedByUnknownSecurityPrograms();

    /**
     * @return 当前的闪光灯模式
     */
    String getFlashMode();

    /**
     * 相机打开成功
     */
    void onCameraOpenSuccess();

    /**
     * 发生了实际切换摄像头行为
     *
     * @param fromCameraID 切换前的摄像头ID
     */
    void afterSwitchCamera(String fromCameraID);

    /**
     * 宽高比发生改变
     *
     * @param ratioValue 宽高比
     */
    void onAspectRatioChange(MTCamera.c_2 ratioValue);

    /**
     * 宽高比发生改变
     *
     * @param ratioValue 宽高比
     * @param w          预览框新的宽度
     * @param h          预览框新的高度
     */
    void onAspectRatioChange(MTCamera.c_2 ratioValue, int w, int h);

    /**
     * 网格线布局边距变化时，需要调整网格线
     *
     * @param horizontalMargin 左右方向边距大小
     * @param verticalMargin   上下方向边距大小
     */
    void onGridLineMarginChange(int horizontalMargin, int verticalMargin);

    /**
     * 照片已经获取到了
     */
    void onJpegPictureTaken(@NonNull MTCamera camera, MTCamera.h takePictureCallbackData, @NonNull MTCamera.n captureData);

    /**
     * 拍照失败，操作流程结束
     */
    void onTakePictureFailed(@NonNull MTCamera camera, MTCamera.h takePictureCallbackData);

    void onTouchDown();

    /**
     * 显示前置补光视图
     */
    void onShowFrontFlashView();

    /**
     * 隐藏前置补光视图
     */
    void onHideFrontFlashView();

    /***
     * 拍照
     */
    void onTakePicture(boolean isShowFrontFlashView, boolean hasMsgDelay, int delayMsgTime);

}
