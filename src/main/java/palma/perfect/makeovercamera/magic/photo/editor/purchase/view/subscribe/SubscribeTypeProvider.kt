/*
 * Declares a component behavior that exposes a read-only subscribe type taken from the subscribe
 * group component.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe

import com.android.component.mvp.fragment.ComponentBehavior
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.SubscribeGroupComponent

interface SubscribeTypeProvider : ComponentBehavior {
    val subscribeType: SubscribeGroupComponent.SubscribeType
}
