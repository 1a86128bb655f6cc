/*
 * Creates a new CameraBeautyPresenter for a MagicFragment, attaches the fragment as its view, and
 * stores it in the fragment's package-visible presenter field.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraBeautyPresenter;

public final class MagicFragment$$PresenterBinder implements PresenterBinder<MagicFragment> {

    @Override
    public void bindPresenter(MagicFragment mvpView) {
        CameraBeautyPresenter presenter = new CameraBeautyPresenter();
        presenter.attachView(mvpView);
        mvpView.mCameraBeautyPresenter = presenter;
    }
}
