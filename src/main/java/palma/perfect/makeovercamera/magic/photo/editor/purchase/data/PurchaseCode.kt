package palma.perfect.makeovercamera.magic.photo.editor.purchase.data

/**
 * Values are not contiguous: STATE_NONE is -1, the others run from 7 to 9.
 */
object PurchaseCode {

    /** There is no pending purchase.  */
    const val STATE_NONE = -1

    /** Entering purchase flow.  */
    const val STATE_BUYING = 7

    /** The purchase was successful.  */
    const val STATE_BOUGHT = 8

    /** The purchase was restored.  */
    const val STATE_RESTORED = 9
}
