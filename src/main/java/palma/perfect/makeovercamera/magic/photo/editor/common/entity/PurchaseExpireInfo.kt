/*
 * Pairs an order id with its purchase expiry time as Long.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity

class PurchaseExpireInfo(
    val orderId: String,
    val purchaseExpireTime: Long
)
