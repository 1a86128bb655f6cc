/*
 * Injects the presenters of PVCameraComponent: bindPresenter creates a new TakePhotoPresenter and
 * a new CameraPageHost, attaches the fragment as the view of each, then stores them in
 * mTakePhotoPresenter and mPVCameraPresenter, replacing any earlier pair.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraPageHost;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.TakePhotoPresenter;

public final class PVCameraComponent$$PresenterBinder implements PresenterBinder<PVCameraComponent> {

	@Override
	public void bindPresenter(final PVCameraComponent fragment) {

		TakePhotoPresenter takePhotoPresenter = new TakePhotoPresenter() ;
		takePhotoPresenter.attachView(fragment) ;
		fragment.mTakePhotoPresenter = takePhotoPresenter ;

		CameraPageHost cameraPageHost = new CameraPageHost() ;
		cameraPageHost.attachView(fragment) ;
		fragment.mPVCameraPresenter = cameraPageHost ;

	}
}
