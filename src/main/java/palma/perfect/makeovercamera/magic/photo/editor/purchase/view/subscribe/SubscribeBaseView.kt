/*
 * Declares a subscribe view subtype that adds no members of its own.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe

interface SubscribeBaseView : SubscribeView
