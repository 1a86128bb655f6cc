/*
 * An immutable event that carries a group id and two purchase flags. @JvmOverloads lets Java
 * callers leave out isUseFree, which then defaults to false.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity

class ConfirmEvent @JvmOverloads constructor(val groupId: Int, val isPurchased: Boolean, val isUseFree: Boolean = false)
