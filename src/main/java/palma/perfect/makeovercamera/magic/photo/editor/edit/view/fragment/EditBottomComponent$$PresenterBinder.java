/*
 * Creates an EditBottomPresenter, attaches the given EditBottomComponent to it as its view, and
 * stores it in the component's package-visible mPresenter field.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.presenter.EditBottomPresenter;

public final class EditBottomComponent$$PresenterBinder implements PresenterBinder<EditBottomComponent> {

    @Override
    public void bindPresenter(EditBottomComponent target) {
        EditBottomPresenter presenter = new EditBottomPresenter();
        presenter.attachView(target);
        target.mPresenter = presenter;
    }
}
