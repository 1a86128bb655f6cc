// Stand-in for the component framework's presenter binder interface ($$PresenterBinder classes implement it).
package com.android.component.mvp.presenter.binder;

public interface PresenterBinder<T> {

    void bindPresenter(T target);
}
