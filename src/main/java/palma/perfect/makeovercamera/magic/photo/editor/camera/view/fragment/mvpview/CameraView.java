/*
 * Empty MvpView base that both PVCameraView and TakePhotoView extend.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface CameraView extends MvpView {
}
