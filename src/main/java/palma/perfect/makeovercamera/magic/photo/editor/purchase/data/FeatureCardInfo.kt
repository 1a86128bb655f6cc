package palma.perfect.makeovercamera.magic.photo.editor.purchase.data

/**
 * The feature card info contains image and name.
 */
data class FeatureCardInfo(
    /**
     * The image of the card.
     */
    val image: Int,
    /**
     * The icon of the card.
     */
    val icon: Int,
    /**
     * The group which feature card belongs to.
     */
    val groupName: String,
    /**
     * The name of card.
     */
    val cardName: String,
    /**
     * The purchase type of the card.
     */
    val purchaseType: PurchaseInfo.PurchaseType
)
