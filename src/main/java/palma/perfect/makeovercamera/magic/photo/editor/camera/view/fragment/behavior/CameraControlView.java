/*
 * Contract for the camera control component: flash and timer UI, the current flash mode as a
 * string, manual mode keyed on face detection, and showing a tip.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior;

import com.android.component.mvp.fragment.ComponentBehavior;

/**
 * @Desc Camera控制
 */
public interface CameraControlView extends ComponentBehavior {

    // 刷新闪光灯UI的显示
    void updateFlashVisible(String flash);

    // 设置定时器UI
    void setTimerUI();

    // 获取当前的闪光灯模式
    String getCurrentFlashMode();

    // 设置闪光灯UI
    void setFlashUI();

    void updateManual(boolean hasFaceDetect);

    void showMoreTip();

}
