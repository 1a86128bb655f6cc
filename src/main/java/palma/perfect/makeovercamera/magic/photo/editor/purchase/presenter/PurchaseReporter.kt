/*
 * Sends each purchase to the server and keeps any that fail in preferences, as JSON keyed by order
 * id. reportUnreportedPurchases sends the kept ones again, and each success removes its entry.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import com.google.gson.Gson
import com.makeup.library.http.DataModel
import palma.perfect.makeovercamera.magic.photo.editor.common.PurchaseReportHolder
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ReportPurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ReportPurchaseResult
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.http.AdvertApi
import palma.perfect.makeovercamera.magic.photo.editor.http.ApiCallback

private const val KEY_UNREPORTED_PURCHASES = "unreported_purchases"

/**
 * Gson gives null when nothing is stored, and that case falls back to an empty holder.
 */
private fun readHolder(): PurchaseReportHolder =
    Gson().fromJson(PreferenceHelper.getInstance().getString(KEY_UNREPORTED_PURCHASES, null), PurchaseReportHolder::class.java)
        ?: PurchaseReportHolder()

/** Reports a purchase to the server; one the server could not take is kept, by order id, for the next try. */
fun reportPurchase(info: ReportPurchaseInfo) {
    AdvertApi.reportPurchase(info, object : ApiCallback<ReportPurchaseResult>() {
        override fun onResponse(success: Boolean, code: String?, message: String?, dataModel: DataModel<ReportPurchaseResult>?) {
            // The holder is read inside the callback, so it reflects any entries saved since the
            // report was sent.
            val holder = readHolder()
            // Keying by order id means a purchase that fails repeatedly is stored only once.
            if (success) holder.reports.remove(info.orderId) else holder.reports[info.orderId] = info
            PreferenceHelper.getInstance().putString(KEY_UNREPORTED_PURCHASES, Gson().toJson(holder))
        }
    })
}

fun reportUnreportedPurchases() {
    // Each resend runs through reportPurchase, so a success removes its entry and a failure
    // overwrites it.
    readHolder().reports.values.forEach { reportPurchase(it) }
}
