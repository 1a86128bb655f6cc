/*
 * Holds a single read-only int, count, fixed at construction.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity

class FilterCount(val count: Int)
