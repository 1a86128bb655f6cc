/*
 * Keeps the app's view of what the user owns in step with billing. UnlockChecker.init creates the
 * single BillingProcessor, and this object is its handler. Each reload, and each purchase
 * callback, rebuilds the purchases map and then recomputes the membership: a stored expiry time
 * plus the all-IAP flag, which isPaid reads. queryProducts fills skuDetails with prices for the
 * ids added through addProductIds, so ids must be added before it runs. Until init has run,
 * billing is null: reload does nothing, purchase answers false, and restorePurchases reports
 * billing as unavailable.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.SkuDetails
import com.anjlab.android.iab.v3.TransactionDetails
import com.makeup.library.common.util.DebugLog
import org.greenrobot.eventbus.EventBus
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ReportPurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BillingConfig
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.isAllIpaEnabled
import palma.perfect.makeovercamera.magic.photo.editor.common.util.DateUtils
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseCode
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.SubscribeStateChangeEvent
import palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads.OwnedGoodsListener
import palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads.PurchaseMarker

/**
 * Owns the billing connection. Only what billing reports as bought counts as purchased.
 */
object PurchaseManager : BillingProcessor.IBillingHandler {

    private const val TAG = "PurchaseManager"
    private const val LICENSE_KEY = "YOUR_LICENSE_KEY"
    /**
     * Preference key of the membership end time in milliseconds, kept in the default BillingConfig
     * store.
     */
    private const val KEY_MEMBERSHIP_EXPIRE_TIME = "membership_expire_time"
    /** The result code OwnedGoodsListener reads as "billing connected". */
    private const val RESULT_OK = 0
    /**
     * Result code handed to OwnedGoodsListener.onGoodsState when there is no billing processor or
     * it is not initialized.
     */
    private const val RESULT_BILLING_UNAVAILABLE = 3

    /**
     * Set once by UnlockChecker.init; every method that needs billing returns early while it is
     * null.
     */
    private var billing: BillingProcessor? = null
    /**
     * Product ids whose prices queryProducts asks for; the set drops duplicate ids and keeps the
     * order they were added in.
     */
    private val productIds = LinkedHashSet<String>()
    /**
     * Prices by product id, written only by queryProducts; a later query overwrites an id's entry.
     */
    private val skuDetails = HashMap<String, SkuDetails>()
    /**
     * Owned purchases by product id: reload clears and rebuilds it, and onProductPurchased adds to
     * it.
     */
    private val purchases = HashMap<String, TransactionDetails>()

    @JvmStatic
    fun isPurchased(sku: String?): Boolean = sku != null && purchases.containsKey(sku)

    /** A product is unlocked when it was bought or a membership is active. */
    @JvmStatic
    fun isUnlocked(sku: String?): Boolean = isPaid() || isPurchased(sku)

    /** An active membership: a subscription bought through billing whose period has not ended. */
    @JvmStatic
    fun isPaid(): Boolean = isAllIpaEnabled() && getMembershipExpireTime() > System.currentTimeMillis()

    /**
     * Returns a new list on each call, holding the owned purchases whose id passes
     * isSubscriptionProduct.
     */
    @JvmStatic
    fun getMembershipPurchases(): MutableList<TransactionDetails> =
            purchases.values.filter { isSubscriptionProduct(it.productId) }.toMutableList()

    /**
     * With nothing stored this is 0, which is never later than the current time, so isPaid answers
     * false.
     */
    @JvmStatic
    fun getMembershipExpireTime(): Long =
            BillingConfig.getConfigStoreDefault().getLong(KEY_MEMBERSHIP_EXPIRE_TIME, 0L)

    @JvmStatic
    fun setMembershipExpireTime(expireTime: Long) {
        BillingConfig.getConfigStoreDefault().putLong(KEY_MEMBERSHIP_EXPIRE_TIME, expireTime)
    }

    fun getSkuDetails(sku: String?): SkuDetails? = skuDetails[sku]

    /** Reads the owned products again from billing and updates the membership. */
    @JvmStatic
    fun reload() {
        // Before UnlockChecker.init there is nothing to read, and the purchases map keeps its
        // contents.
        val bp = billing ?: return
        // An uninitialized processor is not asked to refresh; the owned lists below are read as
        // the processor holds them.
        if (bp.isInitialized) {
            bp.loadOwnedPurchasesFromGoogle()
        }
        // Clearing first means a product that billing no longer lists drops out of purchases, and
        // so out of isPurchased and isUnlocked.
        purchases.clear()
        (bp.listOwnedProducts() + bp.listOwnedSubscriptions()).forEach { sku ->
            val details = if (isSubscriptionProduct(sku)) bp.getSubscriptionTransactionDetails(sku)
            else bp.getPurchaseTransactionDetails(sku)
            if (details != null) {
                addPurchase(details)
            }
        }
        // Runs after the rebuild because the membership is derived from the rebuilt purchases map.
        updateMembership()
    }

    private fun addPurchase(details: TransactionDetails) {
        // An order for which isFakeOrderValid answers true is logged and not recorded; a null
        // order id is checked as an empty string.
        if (isFakeOrderValid(details.orderId ?: "")) {
            DebugLog.e(TAG, "fake order " + details.orderId)
            return
        }
        purchases[details.productId] = details
    }

    /**
     * The stored expiry only ever moves later here: with 5000 stored, a purchase whose time plus
     * billing period gives 8000 raises it to 8000, while one giving 3000 leaves it. A null
     * purchase time counts as 0.
     */
    private fun updateMembership() {
        getMembershipPurchases().forEach {
            val expireTime = DateUtils.addBillingPeriod(it.purchaseTime?.time ?: 0L, it.productId)
            if (expireTime > getMembershipExpireTime()) {
                setMembershipExpireTime(expireTime)
            }
        }
        // Both conditions are needed: once billing lists no membership purchase, the flag turns
        // off even though a future expiry time is still stored.
        val paid = getMembershipPurchases().isNotEmpty() && getMembershipExpireTime() > System.currentTimeMillis()
        setAllIpaEnabled(paid)
        if (paid) {
            setUsedToBeMember()
        }
    }

    /** Starts billing's buy flow; the result comes back through onProductPurchased. */
    fun purchase(activity: Activity, sku: String): Boolean {
        // Before init, or while billing is still connecting, this answers false and starts no
        // flow.
        val bp = billing ?: return false
        if (!bp.isInitialized) {
            return false
        }
        // Product ids that pass isSubscriptionProduct go through the subscription flow; all others
        // are one-time purchases.
        return if (isSubscriptionProduct(sku)) bp.subscribe(activity, sku) else bp.purchase(activity, sku)
    }

    /**
     * Answers false when there is no processor, so the caller handles the result itself.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
            billing?.handleActivityResult(requestCode, resultCode, data) ?: false

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        if (details == null) {
            return
        }
        addPurchase(details)
        // When addPurchase did not record the purchase under productId, nothing is reported and no
        // event is posted.
        if (!purchases.containsKey(productId)) {
            return
        }
        // The membership is updated before the events below, so their subscribers already read the
        // new isPaid state.
        updateMembership()
        // A null order id or purchase token is sent as an empty string.
        reportPurchase(ReportPurchaseInfo(details.orderId ?: "", productId, details.purchaseToken ?: ""))
        RestorePurchaseManager.saveRestoreCandidate(productId, details.purchaseToken)
        EventBus.getDefault().post(SubscribeStateChangeEvent(productId, 1))
        EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.ALL_IAP, PurchaseCode.STATE_BOUGHT))
    }

    override fun onPurchaseHistoryRestored() {
        reload()
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        DebugLog.e(TAG, "onBillingError $errorCode")
    }

    /**
     * Once connected, the owned purchases are read again and the prices of the known ids are
     * loaded.
     */
    override fun onBillingInitialized() {
        reload()
        UnlockChecker.queryProducts()
    }

    object UnlockChecker {

        @JvmStatic
        fun init(context: Context) {
            // Repeated calls keep the first processor, so this can be called more than once.
            if (billing != null) {
                return
            }
            // The processor is given the application context, not the context passed in.
            val bp = BillingProcessor(context.applicationContext, LICENSE_KEY, PurchaseManager)
            billing = bp
            bp.initialize()
            // This reload runs before the connection is ready, so it reads the owned lists without
            // asking billing to refresh; onBillingInitialized reloads again.
            reload()
        }

        /** Whether a membership is active. */
        @JvmStatic
        fun isUnlocked(): Boolean = isPaid()

        @JvmStatic
        fun isUnlocked(sku: String?): Boolean = PurchaseManager.isUnlocked(sku)

        @JvmStatic
        fun isPurchased(sku: String?): Boolean = PurchaseManager.isPurchased(sku)

        @JvmStatic
        fun isEnabled(): Boolean = isPaid()

        /**
         * Ids must be added before queryProducts, which asks only for ids already in the set.
         */
        @JvmStatic
        fun addProductIds(ids: List<String>) {
            productIds.addAll(ids)
        }

        @JvmStatic
        fun containsProduct(id: String?): Boolean = productIds.contains(id)

        /** Loads the prices of the known products; reports LoadState when billing can't give them. */
        @JvmStatic
        fun queryProducts() {
            val bp = billing
            val ids = ArrayList(productIds)
            // Asks for subscription and one-time listings of the same ids and joins them; with no
            // processor, no connection or no ids, the result is empty.
            val details = if (bp != null && bp.isInitialized && ids.isNotEmpty()) {
                (bp.getSubscriptionListingDetails(ids) ?: emptyList()) + (bp.getPurchaseListingDetails(ids) ?: emptyList())
            } else emptyList()
            details.forEach { skuDetails[it.productId] = it }
            // An event is posted on every call; an empty result, for whatever reason, counts as a
            // failed load.
            EventBus.getDefault().post(LoadState(if (details.isEmpty()) LoadState.State.LOADED_FAILED else LoadState.State.LOADED_SUCCESS))
        }

        /** Asks billing for the owned products; the listener gets the result code and the list. */
        @JvmStatic
        fun restorePurchases(listener: OwnedGoodsListener) {
            val bp = billing
            // Without a connected processor the listener gets only the unavailable code and no
            // list.
            if (bp == null || !bp.isInitialized) {
                listener.onGoodsState(RESULT_BILLING_UNAVAILABLE)
                return
            }
            reload()
            // The listener gets a copy of the purchases as rebuilt by the reload just above.
            listener.onGoodsListLoaded(RESULT_OK, ArrayList(purchases.values))
        }

        /** Auto restore needs a billing connection to confirm what it restores. */
        fun canAutoRestore(): Boolean = billing?.isInitialized ?: false

        /** Reloads the owned products; true when a membership purchase is among them. */
        fun queryPurchases(marker: PurchaseMarker): Boolean {
            DebugLog.d(TAG, "queryPurchases " + marker.javaClass.name)
            reload()
            // Answers true when the reload finds at least one owned purchase that passes
            // isSubscriptionProduct.
            return getMembershipPurchases().isNotEmpty()
        }

        @JvmStatic
        fun getDurationDays(sku: String): Int = if (sku.endsWith("7d")) 7 else 0

        @JvmStatic
        fun getDurationMonths(sku: String): Int = when {
            sku.endsWith("12mo") -> 12
            sku.endsWith("3mo") -> 3
            else -> 1
        }
    }
}
