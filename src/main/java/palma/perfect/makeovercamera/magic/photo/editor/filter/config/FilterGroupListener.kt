/*
 * Callback pair that reports whether work on a filter group failed or completed; either callback
 * may receive null.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup

interface FilterGroupListener {
    fun onFailed(group: FilterGroup?)
    fun onCompleted(group: FilterGroup?)
}
