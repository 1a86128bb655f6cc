/*
 * A fragment for managing the kit list that loads models from the presenter into a
 * CustomerRecyclerViewHelper and switches between an empty-state tip and the list. EventBus is
 * registered in onCreateView and unregistered in onDestroyView, so FunctionEvent and PurchaseEvent
 * updates arrive only while the view exists. The OK button saves and closes the screen. When free
 * mode is off and the presenter reports locked entries, it opens an order dialog instead, whose
 * remove action keeps only the unlocked models. A default-setting switch is seeded from
 * preferences, can trigger a one-time confirm dialog, and is written back in finishWithResult.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.makeup.library.common.ui.BaseFragment
import com.makeup.library.common.util.ToastUtils
import analytics.event.track.core.EventTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdDisplayHelper
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.event.FunctionEvent
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.presenter.MyKitBottomPresenter
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.MyKitOrderDialog
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.CustomerRecyclerViewHelper
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.isFreeEnabled

class MyKitBottomComponent : BaseFragment() {
    /**
     * Stays null until onViewCreated builds it with a non-null context, and every save path checks
     * it first and does nothing while it is null.
     */
    private var mHelper: CustomerRecyclerViewHelper? = null
    /**
     * Set once the switch holds its saved state, and the switch listener returns early while it is
     * false.
     */
    private var hasLoadConfig = false
    /**
     * Becomes true when the user turns the switch on in this session, and finishWithResult logs
     * the default-on event only when it is set.
     */
    private var hasSetDefaultSetting = false
    lateinit var mPresenter: MyKitBottomPresenter
    /**
     * These views are looked up through requireView on every access, so reading them while the
     * fragment has no view throws.
     */
    private val tv_mykit_tip: View get() = requireView().findViewById(R.id.tv_mykit_tip)
    private val default_constraintLayout: View get() = requireView().findViewById(R.id.default_constraintLayout)
    private val sw_set_default: SwitchCompat get() = requireView().findViewById(R.id.sw_set_default)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mykit_bottom
    }

    override fun initWidgets() {
    }

    /**
     * It runs only after the helper accepted a new model, and free or already unlocked models
     * never lead to the toast.
     */
    private fun checkSubscribeAndToast(model: BaseFunctionModel) {
        // Remind once that locked functions need a subscription
        if (!model.isFreeFunction && !model.isUnlock) {
            if (PreferenceHelper.shouldShowTip(2)) {
                PreferenceHelper.markTipShown(2)
                ToastUtils.show(mActivity, getString(R.string.my_kit_sub_toast))
            }
        }
    }

    /**
     * Both views are toggled together, so just one of the tip and the list area is visible, and
     * INVISIBLE keeps their layout space.
     */
    private fun hideEmptyView() {
        tv_mykit_tip.visibility = View.INVISIBLE
        default_constraintLayout.visibility = View.VISIBLE
    }

    private fun showEmptyView() {
        tv_mykit_tip.visibility = View.VISIBLE
        default_constraintLayout.visibility = View.INVISIBLE
    }

    private fun showConfirmDialog(activity: FragmentActivity) {
        val title = getString(R.string.my_kit_set_default)
        val message = getString(R.string.my_kit_set_default_prompt)
        val confirmText = getString(R.string.ok)
        val cancelText = getString(R.string.alert_cancel_btn_confirm_change_language)
        // Only a negative listener is set, so confirming leaves the switch on, and its state is
        // persisted when OK calls finishWithResult.
        ConfirmDialog.with(activity).setTitle(title)
                .setMessage(message)
                .setPositiveText(confirmText)
                .setNegativeText(cancelText)
                // Cancelling turns the switch back off; hasSetDefaultSetting stays true.
                .setNegativeListener { sw_set_default.isChecked = false }
                .show(activity.supportFragmentManager)
    }

    /**
     * Logs the save and passes the helper's current models to the presenter, and it does nothing
     * if the helper was never created.
     */
    private fun saveModel() {
        if (mHelper != null) {
            EventTracker.logEvent("mykit_manage_save")
            mPresenter.saveModels(mHelper!!.models)
        }
    }

    /**
     * Replaces the displayed list with the presenter's unlocked subset, and any persistence waits
     * for a later OK press.
     */
    private fun removeAndSave() {
        if (mHelper != null) {
            val models = mPresenter.getUnlockedModels(mHelper!!.models)
            mHelper?.replaceModels(models)
        }
    }

    /**
     * Runs after an all-purchases event, and the list returned by persistModels replaces the
     * displayed one, so newly unlocked entries refresh in place.
     */
    private fun updateAndSave() {
        if (mHelper != null) {
            val models = mPresenter.persistModels(mHelper!!.models)
            mHelper?.replaceModels(models)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering before inflation lets events arrive as long as the view exists, and this
        // call is paired with unregister in onDestroyView.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FunctionEvent) {
        // Only event type 0 is handled, and it reveals the list even when the helper rejects the
        // model, while the toast check runs only when updateModel returns true.
        if (event.eventType == 0) {
            hideEmptyView()
            if (mHelper?.updateModel(event.functionModel) == true) {
                checkSubscribeAndToast(event.functionModel)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(purchaseEvent: PurchaseEvent) {
        // Other purchase types are ignored and leave the list unchanged.
        if (purchaseEvent.purchaseType == PurchaseInfo.PurchaseType.ALL_IAP) {
            updateAndSave()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = getString(R.string.mt_kit_manage_title)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            EventTracker.logEvent("mykit_manage_discard")
            // Discard leaves without saving, without touching the default setting and without
            // setting a result.
            activity?.onBackPressed()
        }
        view.findViewById<View>(R.id.btn_ok).setOnClickListener {
            if (mHelper != null) {
                // With free mode enabled, locked entries are saved as they are and no order dialog
                // appears.
                if (isFreeEnabled()) {
                    saveModel()
                    finishWithResult()
                } else {
                    // When the presenter reports locked entries, the order dialog is
                    // shown instead of closing. Choosing remove only swaps in the unlocked models,
                    // and the screen stays open.
                    if (mPresenter.hasLocked(mHelper!!.models)) {
                        MyKitOrderDialog.showOrderDialog(activity!!.supportFragmentManager)
                                .setListener(object : MyKitOrderDialog.OnRemoveListener {
                                    override fun onRemove() {
                                        removeAndSave()
                                    }
                                })
                    } else {
                        saveModel()
                        finishWithResult()
                    }
                }
            }
        }
        // The switch is seeded before its listener is attached, so loading the saved state never
        // counts as a user change.
        val isDefaultSetting = PreferenceHelper.getDefaultSetting(mActivity, false)
        sw_set_default.isChecked = isDefaultSetting
        hasLoadConfig = true
        sw_set_default.setOnCheckedChangeListener { _, isChecked ->
            if (!hasLoadConfig) {
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                hasSetDefaultSetting = true
                // The confirm dialog appears at most once, because the flag is cleared right after
                // the first switch-on, even if the activity is null or the user later cancels.
                if (PreferenceHelper.isDefaultConfirmNeeded(context, true)) {
                    activity?.let {
                        showConfirmDialog(it)
                    }
                    PreferenceHelper.setDefaultConfirmNeeded(context, false)
                }
            }
        }


        // mPresenter must already be bound here, and for an empty list hideEmptyView is not
        // called, so the layout's initial visibility stands.
        val models = mPresenter.getModels()
        context?.let {
            if (models.isNotEmpty()) {
                hideEmptyView()
            }
            // Without a context the helper stays null, and the OK button and the save paths then
            // do nothing.
            mHelper = CustomerRecyclerViewHelper(it, view.findViewById<RecyclerView>(R.id.mt_recycler), models)
            // The helper calls this when its list becomes empty, which switches the screen back to
            // the tip.
            mHelper?.setOnEmptyAction {
                showEmptyView()
            }
        }
        view.findViewById<View>(R.id.btn_help).setOnClickListener { AdDisplayHelper.showVideoHelp(mActivity, 23) }
    }

    /**
     * Logs default-on only when the switch is on, was turned on this session and was not already
     * stored as on, so with a stored false and a user toggle to on, one event is logged.
     */
    private fun finishWithResult() {
        val isDefaultSetting = PreferenceHelper.getDefaultSetting(mActivity, false)
        if (sw_set_default.isChecked && hasSetDefaultSetting && !isDefaultSetting) {
            EventTracker.logEvent("mykit_manage_default_on")
        }
        val dataList = mHelper?.models
        // An empty or missing list forces the switch off before its state is saved, so an empty
        // kit is never stored as the default.
        if (dataList == null || dataList.isEmpty()) {
            sw_set_default.isChecked = false
        }
        PreferenceHelper.setDefaultSetting(context, sw_set_default.isChecked)
        // RESULT_OK is set only on this path and not on discard, and it is set before leaving.
        activity?.setResult(Activity.RESULT_OK)
        activity?.onBackPressed()
    }

    override fun initData(arguments: Bundle?, savedInstance: Bundle?) {
    }


}
