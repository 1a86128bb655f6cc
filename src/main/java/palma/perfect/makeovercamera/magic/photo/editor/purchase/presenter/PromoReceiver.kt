package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Play store's broadcast that the purchases changed outside the app, e.g. a promo code redeemed:
 * the owned products are read again from billing.
 */
class PromoReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        PurchaseManager.reload()
    }
}
