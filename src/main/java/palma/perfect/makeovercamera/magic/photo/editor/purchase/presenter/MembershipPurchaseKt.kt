/*
 * Tracks membership purchases and their expiry times. checkPaidMenbershipStatus is the entry
 * point. An empty purchase list turns the all-IAP flag off. A non-empty list becomes an order-ID
 * string through verifyPurchaseExpireTime, and a non-empty string is sent to the server for expiry
 * times. Each positive expiry in the reply is saved in PreferenceHelper under its order ID. A
 * failed call or a thrown exception goes to onPurchaseExpireTimeInfosFailed.
 * updateRecentMembershipExpireDate posts a PurchaseDataMarker on the EventBus for subscribers.
 */
@file:JvmName("MembershipPurchaseKt")

package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import com.makeup.library.common.util.DebugLog
import com.makeup.library.http.DataModel
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.PurchaseDateComparator
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.PurchaseExpireResultInfos
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.http.ApiCallback
import palma.perfect.makeovercamera.magic.photo.editor.http.AdvertApi
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseDataMarker

/**
 * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
 */
private const val RENEW_SHOW_TIME: Long = 604800000

private fun checkAndConsumeMembershipPurchase() {
}

fun getRecentMembershipExpireDate(): Long {
    return PurchaseManager.getMembershipExpireTime()
}

private fun sortForMembershipPurchase() {
    // Sorts in place whatever list getMembershipPurchases returns.
    Collections.sort(PurchaseManager.getMembershipPurchases(), PurchaseDateComparator())
}

fun updateRecentMembershipExpireDate() {
    checkAndConsumeMembershipPurchase()
    EventBus.getDefault().post(PurchaseDataMarker())
}

private fun operationExpirationTime(orderIds: String) {
}

private fun requestPurchaseExpireTimeInfosFromServer(orderIds: String) {
    try {
        val orderId = orderIds
        sortForMembershipPurchase()
        DebugLog.e("PurchaseManager", "getPurchaseExpireTimeFromServer")
        AdvertApi.requestPurchaseExpireTime(orderId, object :
            ApiCallback<PurchaseExpireResultInfos>() {
            override fun onResponse(
                success: Boolean, functionName: String?,
                errorMessage: String?,
                result: DataModel<PurchaseExpireResultInfos>?
            ) {
                if (success) {
                    result?.data?.orderExpireInfos?.forEach {
                        // Zero or negative expiry times are skipped, leaving any earlier stored
                        // value for that order unchanged.
                        if (it.purchaseExpireTime > 0) {
                            PreferenceHelper.getInstance().putLong(it.orderId, it.purchaseExpireTime)
                        }
                    }
                    operationExpirationTime(orderId)
                } else {
                    onPurchaseExpireTimeInfosFailed()
                }
            }
        })
    } catch (ex: Exception) {
        onPurchaseExpireTimeInfosFailed()
    }
}

private fun onPurchaseExpireTimeInfosFailed() {
}

private fun setRecentMembershipExpireDate(expireTime: Long) {
    // Keeps only the latest expiry: with 2000 stored, passing 1500 leaves 2000.
    if (expireTime > PurchaseManager.getMembershipExpireTime()) {
        PurchaseManager.setMembershipExpireTime(expireTime)
    }
}

private fun updateMembershipSP(isAllIAP: Boolean) {
    setAllIpaEnabled(isAllIAP)
    // This function only ever sets the used-to-be-member flag to true; it never clears it.
    if (isAllIAP && !isUsedToBeMember()) {
        PreferenceHelper.getInstance().putBoolean("is_used_to_be_membership", true)
    }
}

fun checkPaidMenbershipStatus(purchases: List<String>) {
    DebugLog.d("PurchaseManager", "checkPaidMenbershipStatus start")
    DebugLog.a("PurchaseFlow", "checkPaidMenbershipStatus start")
    if (purchases.size > 0) {
        val orderIds = verifyPurchaseExpireTime(purchases)
        if (orderIds.isNotEmpty()) {
            requestPurchaseExpireTimeInfosFromServer(orderIds)
        }
    } else {
        DebugLog.e("PurchaseFlow", "Purchase is empty")
        setAllIpaEnabled(false)
    }
}

fun verifyPurchaseExpireTime(purchases: List<String>): String {
    return ""
}
