/*
 * Holds a single read-only int, level, fixed at construction.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity

class FilterLevel(val level: Int)
