/*
 * Creates a new FilterEffectPresenter, attaches the given MyKitFilterComponent as its view, and
 * assigns the presenter to the component's mPresenter field.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.presenter.FilterEffectPresenter;

public final class MyKitFilterComponent$$PresenterBinder implements PresenterBinder<MyKitFilterComponent>{

    @Override
    public void bindPresenter(MyKitFilterComponent component) {
        FilterEffectPresenter filterEffectPresenter = new FilterEffectPresenter();
        filterEffectPresenter.attachView(component);
        component.mPresenter = filterEffectPresenter;
    }
}
