package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import com.makeup.library.http.DataModel
import org.greenrobot.eventbus.EventBus
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ProductInfos
import palma.perfect.makeovercamera.magic.photo.editor.http.SubscriptionApi
import palma.perfect.makeovercamera.magic.photo.editor.http.ApiCallback

/** The plans the server offers, with their promotion; null until loaded. */
private var productInfos: ProductInfos? = null

fun getProductInfos(): ProductInfos? = productInfos

/** A holiday promotion with its own plans is running. */
fun hasActivity(): Boolean = productInfos?.hasActivity() == true

fun getActivityInfo(): ProductInfos.ActivityInfoBean? = productInfos?.activityInfo

/** Asks the server for the plans; makeData then has billing load their prices, which ends in a LoadState. */
fun loadProductInfos() {
    SubscriptionApi.requestProductInfos(object : ApiCallback<ProductInfos>() {
        override fun onResponse(success: Boolean, code: String?, message: String?, dataModel: DataModel<ProductInfos>?) {
            val infos = dataModel?.data
            if (success && infos?.productInfo != null) {
                productInfos = infos.makeData()
            } else {
                EventBus.getDefault().post(LoadState(LoadState.State.LOADED_FAILED))
            }
        }
    })
}
