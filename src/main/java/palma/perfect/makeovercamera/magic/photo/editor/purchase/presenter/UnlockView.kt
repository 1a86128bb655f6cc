/*
 * View callbacks for the unlock flow: completion, and showing or hiding its progress.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import com.android.component.mvp.mvp.view.MvpView

interface UnlockView : MvpView {
    fun onComplete()
    fun onShowProcessUnlock()
    fun onHideProcessUnlock()
}
