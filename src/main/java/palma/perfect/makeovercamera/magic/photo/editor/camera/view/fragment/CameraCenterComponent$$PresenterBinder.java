/*
 * Creates a CameraCenterPresenter, attaches the given component to it as its view, and stores it
 * in the component's package-visible mPresenter field so later calls reach this presenter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraCenterPresenter;

public final class CameraCenterComponent$$PresenterBinder implements PresenterBinder<CameraCenterComponent> {

    @Override
    public void bindPresenter(final CameraCenterComponent fragment) {
        CameraCenterPresenter presenter = new CameraCenterPresenter();
        presenter.attachView(fragment);
        fragment.mPresenter = presenter;
    }
}
