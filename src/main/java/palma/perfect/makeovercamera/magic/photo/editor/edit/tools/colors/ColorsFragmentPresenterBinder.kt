/*
 * Binds a ColorsFragment to a new ColorsPresenterImpl, attaching the fragment to the presenter
 * before storing it in mColorsPresenter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors

import com.android.component.mvp.presenter.binder.PresenterBinder

class `ColorsFragment$$PresenterBinder` : PresenterBinder<ColorsFragment> {
    override fun bindPresenter(view: ColorsFragment) {
        val colorsPresenterImpl = ColorsPresenterImpl()
        colorsPresenterImpl.attachView(view)
        view.mColorsPresenter = colorsPresenterImpl
    }

}
