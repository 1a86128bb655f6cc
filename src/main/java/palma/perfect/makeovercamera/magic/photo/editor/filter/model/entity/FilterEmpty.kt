/*
 * Declares no fields or members; an instance carries only its type.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity

class FilterEmpty
