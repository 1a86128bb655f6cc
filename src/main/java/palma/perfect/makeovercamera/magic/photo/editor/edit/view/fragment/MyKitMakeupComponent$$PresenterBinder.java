/*
 * Creates a new MakeupEffectPresenter for a MyKitMakeupComponent, attaches the component as its
 * view, and stores it in the component's mPresenter field, so the presenter exists before the
 * component uses it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import palma.perfect.makeovercamera.magic.photo.editor.presenter2.MakeupEffectPresenter;

public final class MyKitMakeupComponent$$PresenterBinder implements PresenterBinder<MyKitMakeupComponent> {
    @Override
    public void bindPresenter(MyKitMakeupComponent target) {
        MakeupEffectPresenter mMakeupEffectPresenter = new MakeupEffectPresenter();
        mMakeupEffectPresenter.attachView(target);
        target.mPresenter = mMakeupEffectPresenter;
    }
}
