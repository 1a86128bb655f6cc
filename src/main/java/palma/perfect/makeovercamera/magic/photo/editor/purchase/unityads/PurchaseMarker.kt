/*
 * Declares an empty interface with no members to implement.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads

interface PurchaseMarker {
}
