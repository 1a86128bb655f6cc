/*
 * Declares an empty class with no members, so it holds no state and has no behaviour.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.event

class FunctionEventUtils
