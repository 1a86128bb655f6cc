/*
 * MVP view callbacks for beauty settings: whiten and brighten take a start flag, dark circle an
 * add flag, skin tone a level and smoothing a value.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface CameraBeautyView extends MvpView {

    // 美白特效
    void onWhitenChange(boolean isStart);

    // 清晰亮肤
    void onBrightenChange(boolean isStart);

    // 祛黑眼圈
    void onDarkCircleChange(boolean isAdd);

    // 美化肤色
    void onSkinToneChange(int level);

    // 磨皮水平改变
    void onSmoothChange(int value);

}
