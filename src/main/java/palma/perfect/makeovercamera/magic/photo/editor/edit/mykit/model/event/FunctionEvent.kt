/*
 * Pairs a function model with one of the EventType codes. Data-class equality compares both
 * fields.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.event

import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel

data class FunctionEvent(
    val functionModel: BaseFunctionModel,
    val eventType: Int
)
