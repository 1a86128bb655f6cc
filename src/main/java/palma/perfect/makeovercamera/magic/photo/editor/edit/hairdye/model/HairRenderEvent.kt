/*
 * Declares HairRenderEvent, an empty class with no fields, constructor parameters or methods.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model

class HairRenderEvent
