/*
 * Holds a single read-only Boolean flag, isEnabled, set at construction.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity

class FilterToggle(val isEnabled: Boolean)
