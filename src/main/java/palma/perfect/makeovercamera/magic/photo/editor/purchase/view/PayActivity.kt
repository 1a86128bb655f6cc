/*
 * Hosts PayContainer in the activity_pay layout. initData turns a deep-link query parameter into a
 * purchase_type extra on the intent, and finish uses an alpha fade for the exit.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

import android.os.Bundle
import com.makeup.library.common.ui.BaseFragmentActivity
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo

class PayActivity : BaseFragmentActivity<PayContainer>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_pay
    }

    override fun initWidgets() {
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Only intents that carry a data URI are inspected. For example, ?from_type=homepage adds
        // purchase_type HOME, while a missing from_type becomes "" and, like any other value,
        // leaves the extras unchanged.
        intent.data?.let {
            val fromType = intent.data?.getQueryParameter("from_type") ?: ""
            when (fromType) {
                "homepage" -> {
                    intent.putExtra("purchase_type", PurchaseInfo.PurchaseType.HOME)
                }
                else -> {

                }
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.alpha_in,
            R.anim.alpha_out
        )
    }
}
