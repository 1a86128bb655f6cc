/*
 * Shows one page of a function store as a grid. The page type comes from the fragment arguments,
 * and a presenter built for that type holds the item list and the span count. Clicking an item
 * adds it to the MyKitManager snapshot, redraws that cell and posts a type-0 FunctionEvent.
 * Between onViewCreated and onDestroyView the fragment listens on the default EventBus: it asks
 * the presenter to reload makeup or filter data or to deselect an item, and it redraws when
 * refreshPage or notifyItem is called.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeup.library.common.ui.BaseFragment
import com.makeup.library.common.util.ViewAnimUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupReloadEvent
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.event.FunctionEvent
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.event.FunctionEventUtils
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.presenter.FunctionStorePagerPresenter
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.FunctionStorePagerView
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterToggle
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterEmpty

class FunctionStorePagerFragment : BaseFragment(), FunctionStorePagerView {

    companion object {
        private const val FILTER_STORE_TYPE_TAG = "filter_store_type_tag"

        const val FUNCTION_STORE_TYPE_RETOUCH = 0
        const val FUNCTION_STORE_TYPE_TOOLS = 1
        const val FUNCTION_STORE_TYPE_MAKEUP = 2
        const val FUNCTION_STORE_TYPE_FILTER = 3

        /**
         * Stores the type in the arguments bundle, so it is restored when the fragment is
         * re-created. initMembers reads it back and falls back to 0 (retouch) when no arguments
         * are set.
         */
        fun create(type: Int): FunctionStorePagerFragment {
            val bundle = Bundle()
            bundle.putInt(FILTER_STORE_TYPE_TAG, type)
            val fragment = FunctionStorePagerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mFunctionStoreType: Int = 0
    private lateinit var mFunctionItemAdapter: FunctionItemAdapter
    lateinit var mPresenter: FunctionStorePagerPresenter

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mykit_function_store_pager
    }

    override fun initWidgets() {
    }

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
    }

    /**
     * mPresenter is lateinit, so initRecycleView throws unless this has already run. context!!
     * throws if the fragment is not attached.
     */
    override fun initMembers() {
        super.initMembers()
        if (arguments != null) {
            mFunctionStoreType = arguments!!.getInt(FILTER_STORE_TYPE_TAG, 0)
        }
        mPresenter = FunctionStorePagerPresenter(context!!, mFunctionStoreType)
        mPresenter.attachView(this)
    }

    private fun initRecycleView() {
        // The presenter loads before the grid is sized from getSpanCount() and before the adapter
        // is built over getMData().
        mPresenter.onReload(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(mActivity, mPresenter.getSpanCount())
        mFunctionItemAdapter = FunctionItemAdapter(mPresenter.getMData())
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mFunctionItemAdapter

        mFunctionItemAdapter.setOnItemClickListener { adapter, _, position ->
            val baseFunctionModel = adapter.data[position] as BaseFunctionModel
            MyKitManager.getInstance().addToSnapshot(baseFunctionModel)
            mFunctionItemAdapter.notifyItemChanged(position)
            // Type 0 is posted here, but the FunctionEvent handler below acts only on type 1, so
            // this page does not react to its own clicks.
            EventBus.getDefault().post(FunctionEvent(baseFunctionModel, 0))
        }
    }


    override fun dismissLoading() {
        // Does nothing unless the fragment is added, so a presenter callback that arrives after
        // detaching does nothing.
        if (isAdded) {
            ViewAnimUtils.setVisible(false, requireView().findViewById<ProgressBar>(R.id.progressBar))
        }
    }

    override fun showLoading() {
        if (isAdded) {
            ViewAnimUtils.setVisible(true, requireView().findViewById<ProgressBar>(R.id.progressBar))
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initRecycleView()
        // Registered only after the adapter exists, because the FunctionEventUtils handler uses
        // mFunctionItemAdapter directly.
        EventBus.getDefault().register(this)
    }

    override fun refreshPage(isEmpty: Boolean) {
        // Posted through the handler so the progress bar and the list are touched on the handler's thread.
        mHandler.post(Runnable {
            dismissLoading()
            // The whole list is redrawn whatever isEmpty is; the parameter is not read.
            mFunctionItemAdapter.notifyDataSetChanged()
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering with the view means no subscriber below runs once the adapter's view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * A FilterEmpty event and a MakeupReloadEvent both lead to the same makeup reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(makeupChangeEvent: FilterEmpty) {
        if (isAdded) {
            mPresenter.onReloadMakeup()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(makeupReloadEvent: MakeupReloadEvent) {
        if (isAdded) {
            mPresenter.onReloadMakeup()

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(filterReloadEvent: FilterToggle) {
        if (isAdded) {
            mPresenter.onReloadFilter()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FunctionEvent) {
        // event type 1 deselects the function on this page
        if (event.eventType == 1) {
            mPresenter.unSelectedItem(event.functionModel)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshEvent: FunctionEventUtils) {
        // Unlike the other handlers there is no isAdded check; registration ending in
        // onDestroyView bounds when this can run.
        mFunctionItemAdapter.notifyDataSetChanged()
    }


    /**
     * pos must be a position in the adapter's data.
     */
    override fun notifyItem(pos: Int) {
        mFunctionItemAdapter.notifyItemChanged(pos)
    }
}
