/*
 * Creates a SubscribeDetailPresenter for a HolidaySubscribeGroupComponent, attaches the component
 * to it as its view, and stores it in the component's mPresenter field, so each of the two holds
 * the other.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.presenter.binder.PresenterBinder;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.SubscribeDetailPresenter;

/** Binder presenter for class HolidaySubscribeGroupComponent */
public final class HolidaySubscribeGroupComponent$$PresenterBinder
    implements PresenterBinder<HolidaySubscribeGroupComponent> {
  @Override
  public void bindPresenter(HolidaySubscribeGroupComponent target) {
    SubscribeDetailPresenter presenter = new SubscribeDetailPresenter();
    presenter.attachView(target);

    target.mPresenter = presenter;
  }
}
