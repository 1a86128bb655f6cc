package palma.perfect.makeovercamera.magic.photo.editor.common.entity

/**
 * A billing purchase as reported to the server.
 */
class ReportPurchaseInfo(
    val orderId: String,
    val sku: String,
    val purchaseToken: String
)
