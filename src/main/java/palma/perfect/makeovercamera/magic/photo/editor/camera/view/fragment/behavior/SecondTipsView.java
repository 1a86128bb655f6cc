/*
 * Single-method behavior that shows a tips string, described as a seconds prompt.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior;

import com.android.component.mvp.fragment.ComponentBehavior;

public interface SecondTipsView extends ComponentBehavior {

    void showSecondTips(String tips);//秒数提示
}
