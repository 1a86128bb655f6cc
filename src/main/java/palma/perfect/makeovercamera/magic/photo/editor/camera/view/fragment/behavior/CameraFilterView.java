/*
 * Contract for the component that owns the filter panel and the capture surface around it. It
 * shows and hides the panel and its extra popup, and reports whether the panel is shown, animating
 * or locked. It also takes pictures, receives fling gestures as a pair of MotionEvents, and drives
 * the zoom bar, grid lines, opening animation and settings window.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior;

import android.view.MotionEvent;

import com.android.component.mvp.fragment.ComponentBehavior;

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

/**
 * @Desc 相机滤镜，拍照，缩放等行为
 */
public interface CameraFilterView extends ComponentBehavior {

    /**
     * 隐藏滤镜面板
     */
    void hideFilterFragment();

    /**
     * 在需要时隐藏滤镜
     */
    boolean hideFilterMaybe();

    void showFilterMorePopWindow();

    void removeFilterMorePopWindow();

    /**
     * 拍照
     */
    void takePicture();

    /**
     * 获取当前显示的滤镜实体
     *
     * @return 滤镜实体 FilterBean Object
     */
    FilterBean getCurrentFlterBean();

    /**
     * 判断滤镜面板是否正在动画阶段
     *
     * @return true 正在动画；false 动画结束
     */
    boolean isFilterFragmentAnim();

    /**
     * 判断滤镜面板是否显示状态
     *
     * @return true 正在显示；false 隐藏
     */
    boolean isFilterFragmentShow();

    boolean isFilterLocked();

    boolean isFilterSaveIntercepted();

    void handleFlingTouchEvent(MotionEvent e1, MotionEvent e2);

    void showFilterFragment();

    boolean isInCameraAnim();

    /*--缩放条状--*/
    void hideCameraZoomer();

    /**
     * The maximum zoom comes first and the minimum second, the reverse of the usual min/max order.
     */
    void setCameraZoomer(float maxZoom, float minZoom);

    /* --- 网格线 -- */
    void showOrHideGridLine(boolean show);


    /* --- 开场动画---- */
    void startOpenCameraAnimation();

    void setGridLineMargin(int horizontalMargin, int verticalMargin);

    void showOrHideCameraSettingWindow();

}
