/*
 * Groups a non-null list of per-order purchase expiry entries.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity

class PurchaseExpireResultInfos(
    val orderExpireInfos: List<PurchaseExpireInfo>
)
