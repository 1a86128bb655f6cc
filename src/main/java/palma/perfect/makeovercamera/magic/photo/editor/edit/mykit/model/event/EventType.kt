/*
 * Integer codes for the eventType of a FunctionEvent: 0 means an effect was selected and 1 means
 * it was applied.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.event

object EventType {
    const val EVENT_SELECT = 0//选中特效
    const val EVENT_APPLY = 1//使用特效
}
