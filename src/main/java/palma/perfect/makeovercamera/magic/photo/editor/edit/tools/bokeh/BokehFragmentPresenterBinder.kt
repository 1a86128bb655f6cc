/*
 * Creates a BokehPresenterImpl, attaches the given BokehFragment as its view, and stores it in
 * mBokehPresenter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh

import com.android.component.mvp.presenter.binder.PresenterBinder

class `BokehFragment$$PresenterBinder` : PresenterBinder<BokehFragment> {
    override fun bindPresenter(view: BokehFragment) {
        var presenter = BokehPresenterImpl()
        presenter.attachView(view)

        view.mBokehPresenter = presenter
    }
}
