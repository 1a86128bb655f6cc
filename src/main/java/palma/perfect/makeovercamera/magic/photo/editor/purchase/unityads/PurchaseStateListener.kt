/*
 * Callbacks telling a caller whether a purchase succeeded or failed, with no further details.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads

interface PurchaseStateListener {

    fun onPurchaseSuccess()

    fun onPurchaseFailure()
}
