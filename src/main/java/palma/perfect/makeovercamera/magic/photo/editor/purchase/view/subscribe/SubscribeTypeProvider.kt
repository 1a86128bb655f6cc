package palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe

import com.android.component.mvp.fragment.FragmentView
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.SubscribeGroupComponent

/**
 * Has the same property as SubscribeTypeView, but extends FragmentView directly, not
 * SubscribeView.
 */
interface SubscribeTypeProvider : FragmentView {
    val subscribeType: SubscribeGroupComponent.SubscribeType
}
