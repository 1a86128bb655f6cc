/*
 * Declares an empty class that holds no state or behavior.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.data

class PurchaseDataMarker
