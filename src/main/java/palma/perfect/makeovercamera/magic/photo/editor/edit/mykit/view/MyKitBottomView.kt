/*
 * A marker view interface that adds nothing to MvpView, so anything typed to it sees only
 * MvpView's members.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view

import com.android.component.mvp.mvp.view.MvpView

interface MyKitBottomView : MvpView
