/*
 * Flags order IDs that do not look like Google Play orders, gated by the remote flag
 * enable_verify_valid_purchase_order. An order is flagged when it is non-empty and either lacks
 * the "GPA." prefix or was recorded by saveFakeOrder. The two checks read that flag with different
 * defaults, false in isValidPurchaseOrder and true in isFakeOrderValid.
 */
@file:JvmName("FakePurchaseOrderKt")

package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import android.text.TextUtils
import com.makeup.library.common.util.DebugLog
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BillingConfig

fun isValidPurchaseOrder(orderId: String): Boolean {
    if (AbTestConfig.getConfigBoolean("enable_verify_valid_purchase_order", false)) {
        DebugLog.e("fake", "enable1 = " + true)
        if (TextUtils.isEmpty(orderId)) {
            return false
        }
        if (!orderId.startsWith("GPA.")) {
            return true
        }
    } else {
        DebugLog.e("fake", "enable1 = " + false)
    }
    return false
}

fun isFakeOrderValid(orderId: String): Boolean {
    val enable = AbTestConfig.getConfigBoolean("enable_verify_valid_purchase_order", true)
    // Marker key is "fake_" plus the order ID, the same key saveFakeOrder writes.
    val isFakeOrder = BillingConfig.getConfigStoreDefault().getBoolean("fake_" + orderId, false)
    DebugLog.e("fake", "enable2 = " + enable)
    DebugLog.e("fake", "isFakeOrder = " + isFakeOrder)
    if (enable) {
        if (TextUtils.isEmpty(orderId)) {
            return false
        }

        if (isFakeOrder) {
            return true
        }
        // Example: "GPA.1234" falls through to false, while "ABC" returns true.
        if (!orderId.startsWith("GPA.")) {
            return true
        }
    }
    return false
}

fun saveFakeOrder(orderId: String) {
    DebugLog.e("fake", "save  = fake_" + orderId)
    // Empty IDs are never stored, matching the empty-ID rejection in both checks.
    if (!TextUtils.isEmpty(orderId)) {
        BillingConfig.getConfigStoreDefault().putBoolean("fake_" + orderId, true)
    }
}
