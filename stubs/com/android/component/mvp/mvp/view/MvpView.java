// Stand-in for the component framework's marker of presenter views.
package com.android.component.mvp.mvp.view;

public interface MvpView {
}
