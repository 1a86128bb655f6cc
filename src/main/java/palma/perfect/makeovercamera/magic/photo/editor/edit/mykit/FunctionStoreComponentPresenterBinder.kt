/*
 * Creates a FunctionStorePresenter for a FunctionStoreComponent, attaches the component as the
 * presenter's view and stores the presenter in the component's mPresenter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit

import com.android.component.mvp.presenter.binder.PresenterBinder
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.presenter.FunctionStorePresenter

class `FunctionStoreComponent$$PresenterBinder` : PresenterBinder<FunctionStoreComponent> {
    /**
     * Has to run before the fragment's onViewCreated, which reads the lateinit mPresenter.
     */
    override fun bindPresenter(component: FunctionStoreComponent) {
        val presenter = FunctionStorePresenter()
        presenter.attachView(component)
        component.mPresenter = presenter
    }
}
