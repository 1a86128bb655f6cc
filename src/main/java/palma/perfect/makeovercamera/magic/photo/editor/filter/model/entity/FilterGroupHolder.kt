/*
 * Wraps one FilterGroup reference, which may be null, as a read-only property.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity

class FilterGroupHolder(val group: FilterGroup?)
