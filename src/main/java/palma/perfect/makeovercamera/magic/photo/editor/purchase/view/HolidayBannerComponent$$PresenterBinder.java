/*
 * Links a HolidayBannerComponent to a new HolidayBannerPresenter. The presenter first receives the
 * component as its view, then is stored in the component's package-private mPresenter, which the
 * component's lifecycle methods call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.HolidayBannerPresenter;

public final class HolidayBannerComponent$$PresenterBinder implements PresenterBinder<HolidayBannerComponent> {

  @Override
  public void bindPresenter(HolidayBannerComponent consumer) {
    HolidayBannerPresenter localPresenter = new HolidayBannerPresenter();
    localPresenter.attachView(consumer);
    HolidayBannerComponent consumerTemp = consumer;
    consumerTemp.mPresenter = localPresenter;
  }
}
