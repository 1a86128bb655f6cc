/*
 * MVP view that reports only whether the front camera is active.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface CameraBottomView extends MvpView {
    boolean isCameraFront();
}
