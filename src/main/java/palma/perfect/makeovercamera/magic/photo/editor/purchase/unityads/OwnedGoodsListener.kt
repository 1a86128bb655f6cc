/*
 * Callbacks for a goods state code, and for a loaded goods list that may be null.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads

interface OwnedGoodsListener {

    fun onGoodsState(state: Int)

    fun onGoodsListLoaded(state: Int, goods: List<*>?)
}
