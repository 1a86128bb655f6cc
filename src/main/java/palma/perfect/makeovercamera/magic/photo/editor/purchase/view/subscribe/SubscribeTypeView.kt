/*
 * Declares a subscribe view that also exposes a read-only subscribe type value.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe

import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.SubscribeGroupComponent

interface SubscribeTypeView : SubscribeView {
    val subscribeType: SubscribeGroupComponent.SubscribeType
}
