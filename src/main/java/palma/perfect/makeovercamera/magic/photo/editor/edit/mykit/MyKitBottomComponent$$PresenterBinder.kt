/*
 * Creates a new MyKitBottomPresenter for the given component, attaches the component as its view,
 * and stores it in the component's lateinit mPresenter, which onViewCreated reads.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit

import com.android.component.mvp.presenter.binder.PresenterBinder
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.presenter.MyKitBottomPresenter

class `MyKitBottomComponent$$PresenterBinder` : PresenterBinder<MyKitBottomComponent> {
    override fun bindPresenter(component: MyKitBottomComponent) {
        val presenter=MyKitBottomPresenter()
        presenter.attachView(component)
        component.mPresenter=presenter
    }
}
