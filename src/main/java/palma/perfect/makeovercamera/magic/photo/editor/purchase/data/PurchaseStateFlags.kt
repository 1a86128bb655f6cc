/*
 * Defines the active state flag as 1, the constant that SubscribeStateChangeEvent's state refers
 * to.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.data

object PurchaseStateFlags {

    const val STATE_ACTIVE: Int = 1
}
