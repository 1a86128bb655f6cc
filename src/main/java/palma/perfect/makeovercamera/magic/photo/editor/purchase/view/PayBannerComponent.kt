/*
 * Renders the subscription banner header: a close control plus a title whose text and colour
 * depend on the purchase type and a dark-style flag. The purchase type comes from the bundle
 * passed to initData. The dark-style flag is read from the fragment arguments in onCreateView,
 * before the base class inflates the layout, and onViewCreated applies both. Closing goes to the
 * listener set through setOnCloseListener, or finishes the host activity when no listener is set.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.makeup.library.common.ui.BaseFragment
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.behavior.PayBannerBehavior

class PayBannerComponent : BaseFragment(), PayBannerBehavior {
    /**
     * This stays null when the bundle has no PurchaseType under purchase_type, which selects the
     * general subscription_title_all title.
     */
    private var purchaseType: PurchaseInfo.PurchaseType? = null
    private var mListener: OnClosedListener? = null
    private var isDarkStyle = false

    override fun getLayoutRes(): Int {
        return R.layout.fragment_pay_banner
    }

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
        if (bundle != null) {
            val serializable = bundle.getSerializable("purchase_type")
            if (serializable is PurchaseInfo.PurchaseType) {
                purchaseType = serializable
            }
        }
    }

    override fun initWidgets() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is read before the view exists so that onViewCreated can choose the icon and
        // text colour. It stays false when arguments are absent or lack is_dark_style.
        if(arguments != null){
            isDarkStyle = arguments!!.getBoolean("is_dark_style", false)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.subscribe_cancel)
            .setImageResource(if(isDarkStyle) R.drawable.white_ic_cancel else R.drawable.ic_cancel_expire)

        view.findViewById<RelativeLayout>(R.id.pay_cancel_rl)
            .setOnClickListener {
                if (mListener == null) {
                    finishActivity()
                } else {
                    mListener!!.onClosed()
                }

            }

        view.findViewById<TextView>(R.id.pay_title_tv)
            .setTextColor(resources.getColor(if(isDarkStyle) R.color.color_ffffff else R.color.color_language_popup_text))

        // RENEWAL_EXP shows plain expired_content text. EDIT shows subscription_title, and every
        // other type, including null, shows subscription_title_all; both of these are parsed as
        // HTML.
        when {
            purchaseType === PurchaseInfo.PurchaseType.RENEWAL_EXP -> view.findViewById<TextView>(
                R.id.pay_title_tv
            ).setText(
                R.string.expired_content
            )
            else -> {
                val id = when (purchaseType) {
                    PurchaseInfo.PurchaseType.EDIT -> R.string.subscription_title
                    else -> R.string.subscription_title_all
                }
                // The Html.fromHtml overload that takes a mode flag exists only from API 24 (N),
                // so older versions use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.findViewById<TextView>(R.id.pay_title_tv)
                        .setText(
                            Html.fromHtml(
                                getString(id),
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        )
                } else {
                    view.findViewById<TextView>(R.id.pay_title_tv)
                        .setText(
                            Html.fromHtml(
                                getString(id)
                            )
                        )
                }

            }
        }

    }

    /**
     * Returns this so the call can be chained when the fragment is created. Setting the listener
     * before the user taps close keeps the tap from finishing the activity.
     */
    fun setOnCloseListener(listener: OnClosedListener): PayBannerComponent {
        this.mListener = listener
        return this
    }

    interface OnClosedListener {
        fun onClosed()
    }
}
