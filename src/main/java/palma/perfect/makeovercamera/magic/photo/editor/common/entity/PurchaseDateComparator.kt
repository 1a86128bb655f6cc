package palma.perfect.makeovercamera.magic.photo.editor.common.entity

import com.anjlab.android.iab.v3.TransactionDetails

/**
 * Orders membership purchases newest first.
 */
class PurchaseDateComparator : Comparator<TransactionDetails> {
    override fun compare(o1: TransactionDetails, o2: TransactionDetails): Int =
            compareValues(o2.purchaseTime, o1.purchaseTime)
}
