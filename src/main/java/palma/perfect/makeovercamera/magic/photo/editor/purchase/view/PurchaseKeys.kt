/*
 * Bundle keys for the purchase type and the from-type; initPosition reads the purchase type.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

object PurchaseKeys {
  const val PURCHASE_TYPE_KEY = "purchase_type"
  const val FROM_TYPE_KEY = "from_type"
}
