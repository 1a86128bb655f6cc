/*
 * Immutable pairing of a purchase type with an event mode that may be null.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.data

data class PurchaseEvent(
    val purchaseType: PurchaseInfo.PurchaseType,
    val eventMode: Int?
)
