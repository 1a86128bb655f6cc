package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

import com.android.component.mvp.mvp.view.MvpView

/**
 * The guide subscription view, which waits for billing behind a loading view.
 */
interface GuidePayView : MvpView {
    fun showLoading(show: Boolean)
}
