package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

/**
 * In changeFilter, startIndex and isToRight describe the swipe, so the view can animate from the
 * previous filter toward filterBean.
 */
public interface MainCameraView extends MvpView {

    /**
     * 切换滤镜
     *
     * @param startIndex   开始索引
     * @param filterBean 滤镜实体
     * @param isToRight  是否是向右滑动
     */
    void changeFilter(int startIndex, FilterBean filterBean, boolean isToRight);

    /**
     * 正在进行拍照
     *
     * @return true 正在拍照；false 没有在拍照
     */
    boolean isTakingPicture();

    void toNormal();

}
