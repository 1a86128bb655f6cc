package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view

import com.android.component.mvp.mvp.view.MvpView

/**
 *    创建功能滤镜商店view
 */
interface FunctionStoreView : MvpView
