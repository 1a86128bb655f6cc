package palma.perfect.makeovercamera.magic.photo.editor.purchase.data

/**
 * The event for the change of subscribe state.
 */
data class SubscribeStateChangeEvent(
    /**
     * The billing sku.
     */
    val billingSku: String,

    /**
     * The subscribe state.
     * @see PurchaseStateFlags
     */
    val state: Int
)
