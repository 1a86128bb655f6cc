/*
 * Builds a MainCameraPresenter for a MainCameraComponent, attaches the component as the
 * presenter's view, and stores it in the component's package-visible mPresenter field.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.MainCameraPresenter;

public final class MainCameraComponent$$PresenterBinder implements PresenterBinder<MainCameraComponent> {
    @Override
    public void bindPresenter(MainCameraComponent component) {
        MainCameraPresenter presenter = new MainCameraPresenter();
        presenter.attachView(component);
        component.mPresenter = presenter;
    }
}
