package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view

import com.android.component.mvp.mvp.view.MvpView

/**
 * One page of the function store: loading state and item refreshes.
 */
interface FunctionStorePagerView : MvpView {
    fun showLoading()
    fun dismissLoading()
    fun refreshPage(isEmpty: Boolean)
    fun notifyItem(pos: Int)
}
