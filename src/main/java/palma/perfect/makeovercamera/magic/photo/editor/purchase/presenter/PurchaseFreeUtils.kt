package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import androidx.fragment.app.FragmentManager
import org.greenrobot.eventbus.EventBus
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.isAllIpaEnabled
import palma.perfect.makeovercamera.magic.photo.editor.common.util.DateUtils
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.MembershipEvent
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseConstants
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo.PurchaseType

/** Free uses a completed task grants. */
private const val DEFAULT_FREE_TIMES = 7
private const val KEY_FREE_USE_COUNT = "free_use_count"

/** getFreeTimes answers this for an unlocked product. */
private const val UNLOCKED_TIMES = 100

private fun prefs() = PreferenceHelper.getInstance()

/** Every paid function is free while a membership is active. */
fun isFreeEnabled(): Boolean = PurchaseManager.isPaid()

fun getPurchaseState(): Boolean = isFreeEnabled()

fun isUnlocked(productId: String?): Boolean = PurchaseManager.isUnlocked(productId)

fun isTrialProduct(productId: String): Boolean = PurchaseManager.isPurchased(productId)

fun isSubscriptionProduct(sku: String?): Boolean = sku != null &&
        (sku.startsWith(PurchaseConstants.UnlockKeys.UNLOCK_ALL_PREFIX) || sku.startsWith(PurchaseConstants.SubscriptionSkus.SKU_PREFIX))

fun getSkuForType(type: PurchaseType, defaultSku: String): String = defaultSku

fun isTypeUnlocked(type: PurchaseType): Boolean = when (type) {
    PurchaseType.SCULPT -> isUnlocked(PurchaseConstants.UnlockKeys.SCULPT_ID)
    PurchaseType.BOKEH -> isUnlocked(PurchaseConstants.UnlockKeys.UNLOCK_BOKEH_SKU)
    PurchaseType.RELIGHT -> isUnlocked(PurchaseConstants.UnlockKeys.UNLOCK_RELIGHT_SKU)
    PurchaseType.COLORS -> isUnlocked(PurchaseConstants.UnlockKeys.UNLOCK_COLORS_SKU)
    else -> isFreeEnabled()
}

fun isAvailable(productId: String?): Boolean = isUnlocked(productId) || hasFreeTimes(productId)

fun getFreeKey(productId: String?): String = "free_times_$productId"

fun getMaxFreeTimes(): Int = DEFAULT_FREE_TIMES

fun getDefaultFreeTimes(productKey: String?): Int = DEFAULT_FREE_TIMES

fun getProductFreeTimes(productId: String?): Int = prefs().getInt(getFreeKey(productId), 0)

fun setProductFreeTimes(productId: String?, times: Int) {
    prefs().putInt(getFreeKey(productId), times)
}

fun hasFreeTimes(productId: String?): Boolean = getProductFreeTimes(productId) > 0

fun consumeFreeTimes(productId: String?) {
    setProductFreeTimes(productId, Math.max(0, getProductFreeTimes(productId) - 1))
}

/** UNLOCKED_TIMES when the product is unlocked, else the free uses left under the type or the sku. */
fun getFreeTimes(type: PurchaseType, sku: String): Int =
        if (isUnlocked(sku)) UNLOCKED_TIMES else Math.max(getProductFreeTimes(type.name), getProductFreeTimes(sku))

/** The free uses left of the filter pack a free use was last recorded for. */
fun getFreeUseCount(): Int = prefs().getInt(KEY_FREE_USE_COUNT, getMaxFreeTimes())

fun setFreeUseCount(productId: String?, count: Int) {
    setProductFreeTimes(productId, count)
    prefs().putInt(KEY_FREE_USE_COUNT, count)
}

/** The key a tool's free uses are kept under: the enum name where the tool counts by type, else the sku. */
fun getPurchaseKey(purchaseInfo: PurchaseInfo?): String = when (purchaseInfo?.type) {
    PurchaseType.MAKEUP -> PurchaseConstants.UnlockKeys.UNLOCK_MAKEUP_SKU
    PurchaseType.SCULPT, PurchaseType.BOKEH, PurchaseType.RELIGHT, PurchaseType.COLORS -> purchaseInfo.type.name
    else -> purchaseInfo?.title ?: ""
}

/** A member whose subscription is still in its free trial. */
fun isFreeTrialEligible(): Boolean = isFreeEnabled() &&
        PurchaseManager.getMembershipPurchases().any { PurchaseManager.getSkuDetails(it.productId)?.haveTrialPeriod == true }

/** The membership's end date as shown in settings. */
fun getDefaultString(): String = DateUtils.formatDate(PurchaseManager.getMembershipExpireTime())

fun setAllIpaEnabled(enabled: Boolean) {
    prefs().putBoolean(PurchaseConstants.PrefKeys.IS_ALL_IAP, enabled)
}

fun setUsedToBeMember() {
    prefs().putBoolean(PurchaseConstants.PrefKeys.IS_USED_TO_BE_MEMBERSHIP, true)
}

fun isUsedToBeMember(): Boolean = prefs().getBoolean(PurchaseConstants.PrefKeys.IS_USED_TO_BE_MEMBERSHIP, false)

fun hasShownExpiredPayDialog(): Boolean = prefs().getBoolean(PurchaseConstants.PrefKeys.HAS_SHOWED_EXPIRED_PAY_DIALOG, false)

fun setHasShownExpiredPayDialog(shown: Boolean) {
    prefs().putBoolean(PurchaseConstants.PrefKeys.HAS_SHOWED_EXPIRED_PAY_DIALOG, shown)
}

/** Reads billing again; a membership whose period has ended is switched off and reported. */
fun checkPurchaseState(fragmentManager: FragmentManager) {
    PurchaseManager.reload()
    if (isAllIpaEnabled() && !isFreeEnabled()) {
        setAllIpaEnabled(false)
        EventBus.getDefault().post(MembershipEvent(false))
    }
}
