/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity

class FilterListUpdatedEvent
