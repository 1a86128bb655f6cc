/*
 * MVP view contract through which each SubscribeType's price, total price, and save, original and
 * discount texts reach the pay button, along with whether loading succeeded.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

import com.android.component.mvp.mvp.view.MvpView

interface PayButtonView: MvpView {

    fun setSubscribeText(type: SubscribeGroupComponent.SubscribeType, price: String)

    fun setSubscribeTextTotalPrice(type: SubscribeGroupComponent.SubscribeType, price: String)

    fun onSetSubscribeExternalText(subscribeType: SubscribeGroupComponent.SubscribeType, saveText: String, originText: String, offText: String)

    fun onLoadSubscribeSuccess(isSuccess: Boolean)
}
