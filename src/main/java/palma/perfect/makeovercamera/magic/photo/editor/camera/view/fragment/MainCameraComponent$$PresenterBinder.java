package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.d.b.c_2;

import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.MainCameraPresenter;

public final class MainCameraComponent$$PresenterBinder implements c_2<MainCameraComponent> {
    @Override
    public void bindPresenter(MainCameraComponent component) {
        // Builds a new presenter on every bind and stores it in mPresenter, which onCreate and
        // initData use.
        MainCameraPresenter presenter = new MainCameraPresenter();
        presenter.a(component);
        component.mPresenter = presenter;
    }
}
