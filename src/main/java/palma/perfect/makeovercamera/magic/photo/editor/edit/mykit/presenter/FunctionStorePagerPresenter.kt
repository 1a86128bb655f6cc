/*
 * Loads one store tab's list of function models on a background executor and passes it to the
 * pager view. The store type picks the source list from FunctionModelManager and also sets the
 * grid's column count. onReload shows loading, then requestData builds a new list and swaps it
 * into mData before calling refreshPage with an emptiness flag. onReloadFilter and onReloadMakeup
 * act only when the type matches their tab. unSelectedItem finds a model's position in mData so
 * the view can redraw just that item.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.presenter

import android.content.Context

import com.android.component.mvp.framework.presenter.BasePresenter
import com.makeup.library.common.util.AppExecutors

import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FunctionModelManager
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.FunctionStorePagerView

class FunctionStorePagerPresenter(val context: Context,private val mFunctionStoreType:Int) : BasePresenter<FunctionStorePagerView>() {

    /**
     * Type 3 gets five columns; every other value, including unknown types, gets four.
     */
    fun getSpanCount(): Int {
        // 3: filter store
        return if (mFunctionStoreType == 3) 5 else 4
    }

    private val mData = ArrayList<BaseFunctionModel>()

    /**
     * Returns the live list, not a copy; requestData clears and refills this same instance, so a
     * holder sees the new contents.
     */
    fun getMData(): ArrayList<BaseFunctionModel> {
        return mData
    }

    fun getMFunctionStoreType(): Int {
        return mFunctionStoreType
    }

    /**
     * Does nothing unless this is the filter store (type 3), then reloads with isRoad true.
     */
    fun onReloadFilter() {
        if (mFunctionStoreType == 3) {
            onReload(true)
        }
    }

    fun onReloadMakeup() {
        if (mFunctionStoreType == 2) {
            onReload(true)
        }
    }

    /**
     * Loading is shown first because requestData finishes asynchronously and only reports back
     * through refreshPage.
     */
    fun onReload(isRoad: Boolean) {
        getMvpView().showLoading()
        requestData(isRoad)
    }

    private fun requestData(isRoad: Boolean) {
        AppExecutors.getExecutor().execute({
            // 计算数据
            val functionList = ArrayList<BaseFunctionModel>()
            // A type outside 0 to 3 leaves functionList empty, so the view is told the page is
            // empty.
            when (mFunctionStoreType) {
                0 -> { //基础美颜操作
                    functionList.addAll(FunctionModelManager.getInstance().getRetouchModels())
                }

                1 -> {   // 工具
                    functionList.addAll(FunctionModelManager.getInstance().getToolModels())
                }

                2 -> {  //美妆
                    // A null makeup list adds nothing, giving an empty page rather than an error.
                    FunctionModelManager.getInstance().getMakeupModels(isRoad)?.let {
                        functionList.addAll(it)
                    }
                }

                3 -> {  // 滤镜
                    FunctionModelManager.getInstance().getFilterModels(isRoad)?.let {
                        functionList.addAll(it)
                    }
                }
            }

            // 数据加载完成
            mData.clear()
            mData.addAll(functionList)
            // The flag is true when mData ended up empty, e.g. type 3 whose filter list came back
            // null.
            getMvpView().refreshPage(mData.isEmpty())
        })
    }

    fun unSelectedItem(functionModel: BaseFunctionModel) {
        // indexOf compares with equals; a model not in the current list gives -1 and no item is
        // redrawn.
        val itemIndex = mData.indexOf(functionModel)
        if (itemIndex >= 0) {
            getMvpView().notifyItem(itemIndex)
        }
    }
}
