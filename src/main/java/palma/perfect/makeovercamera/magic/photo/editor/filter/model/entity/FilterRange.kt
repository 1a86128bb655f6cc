/*
 * Holds two read-only int values, min and max, set once at construction.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity

class FilterRange(val min: Int, val max: Int)
