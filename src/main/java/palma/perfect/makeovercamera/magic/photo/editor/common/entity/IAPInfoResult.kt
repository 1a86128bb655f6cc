/*
 * Carries one integer payment status; no values are decoded here.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity

class IAPInfoResult (
    val paymentStatus: Int
)
