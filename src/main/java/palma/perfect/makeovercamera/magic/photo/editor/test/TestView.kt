/*
 * Empty MVP view contract that TestPresenter is parameterized with.
 */
package palma.perfect.makeovercamera.magic.photo.editor.test

import com.android.component.mvp.mvp.view.MvpView

interface TestView : MvpView {

}
