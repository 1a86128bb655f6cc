/*
 * Creates an EditPresenter for a MakeupEditActivity, attaches the activity as its view, then
 * stores it in the activity's package-private mPresenter field.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.presenter.EditPresenter;

public final class MakeupEditActivity$$PresenterBinder implements PresenterBinder<MakeupEditActivity> {
	@Override
    public void bindPresenter(MakeupEditActivity target) {
    	EditPresenter presenter = new EditPresenter();
    	presenter.attachView(target);
		target.mPresenter = presenter;
    }
}
