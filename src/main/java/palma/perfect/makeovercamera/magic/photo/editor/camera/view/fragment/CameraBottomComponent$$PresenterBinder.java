/*
 * Binds a new CameraBottomPresenter to a CameraBottomComponent: it creates the presenter, gives it
 * the component as its view, then stores it in the component's package-visible mPresenter field,
 * which is why the binder sits in the same package.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraBottomPresenter;

public final class CameraBottomComponent$$PresenterBinder implements PresenterBinder<CameraBottomComponent> {

    @Override
    public void bindPresenter(final CameraBottomComponent fragment) {
        CameraBottomPresenter presenter = new CameraBottomPresenter();
        presenter.attachView(fragment);
        fragment.mPresenter = presenter;
    }
}
