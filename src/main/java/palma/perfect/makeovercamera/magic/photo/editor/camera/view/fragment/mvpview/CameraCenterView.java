/*
 * MVP view that shows a countdown for a given time and later ends it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface CameraCenterView extends MvpView {
     void showTimeView(int time);

    void endTimeView();
}
