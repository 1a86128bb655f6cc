package palma.perfect.makeovercamera.magic.photo.editor.purchase

import com.android.component.mvp.mvp.view.MvpView

/**
 * Purchase callbacks report by sku, so a view offering several products must match billingSku to
 * its item.
 */
interface PurchaseView : MvpView {

    /**
     * Show toast with input string(id).
     */
    fun showToast(strRes: Int)

    /**
     * Called when a goods purchase succeeds.
     * @param billingSku The id of billing sku.
     */
    fun onBuyGoodsSuccess(billingSku: String)

    /**
     * Called when user already has the goods.
     * @param billingSku The id of billing sku.
     */
    fun onOwnedGoods(billingSku: String)
}
