/*
 * Holds one integer purchase status; no values are decoded here.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity

class ReportPurchaseResult(
    val purchaseStatus: Int
)
