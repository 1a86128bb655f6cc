/*
 * Builds a MagicBeautyPresenter for a BeautyMagicFragment, attaches the fragment as the
 * presenter's view, then stores it in the fragment's package-visible presenter field.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.presenter.MagicBeautyPresenter;

public final class BeautyMagicFragment$$PresenterBinder implements PresenterBinder<BeautyMagicFragment> {
  @Override
  public void bindPresenter(BeautyMagicFragment target) {
    MagicBeautyPresenter presenter = new MagicBeautyPresenter();
    presenter.attachView(target);
    target.mMagicBeautyPresenter = presenter;
  }
}
