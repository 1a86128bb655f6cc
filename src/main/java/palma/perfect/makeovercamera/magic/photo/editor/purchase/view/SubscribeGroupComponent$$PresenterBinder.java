/*
 * Gives a SubscribeGroupComponent its presenter: a new SubscribeDetailPresenter attached to the
 * component.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.SubscribeDetailPresenter;

/** Binder presenter for class SubscribeGroupComponent */
public final class SubscribeGroupComponent$$PresenterBinder implements PresenterBinder<SubscribeGroupComponent> {

  @Override
  public void bindPresenter(SubscribeGroupComponent target) {
    SubscribeDetailPresenter presenter = new SubscribeDetailPresenter();
    // The view is attached before the presenter is assigned to the target.
    presenter.attachView(target);
    target.mPresenter = presenter;
  }
}
