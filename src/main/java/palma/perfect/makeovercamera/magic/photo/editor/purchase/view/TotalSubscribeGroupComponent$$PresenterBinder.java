/*
 * Creates a SubscribeDetailPresenter for each TotalSubscribeGroupComponent, attaches the component
 * as its view, and stores it in the component's mPresenter field.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.SubscribeDetailPresenter;

public final class TotalSubscribeGroupComponent$$PresenterBinder implements PresenterBinder<TotalSubscribeGroupComponent> {

  @Override
  public void bindPresenter(TotalSubscribeGroupComponent client) {
    SubscribeDetailPresenter presenter = new SubscribeDetailPresenter();
    presenter.attachView(client);
    client.mPresenter = presenter;
  }
}
