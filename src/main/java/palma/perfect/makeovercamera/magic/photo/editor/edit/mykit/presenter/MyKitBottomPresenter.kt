/*
 * Prepares the My Kit bottom list by filtering models on lock state and passing lists to
 * MyKitManager. hasLocked and getUnlockedModels use the same test: a model counts as usable if it
 * is free or unlocked. getUnlockedModels and persistModels put a new list into the manager's
 * snapshot, saveModels replaces the manager's stored functions, and getModels returns a copy of
 * them.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.presenter

import com.android.component.mvp.framework.presenter.BasePresenter

import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.MyKitBottomView

class MyKitBottomPresenter : BasePresenter<MyKitBottomView>() {

    // True if any model is neither free nor unlocked
    fun hasLocked(functionModels: ArrayList<BaseFunctionModel>): Boolean {
        // Stops at the first locked model; an empty list returns false.
        functionModels.forEach {
            if(!it.isFreeFunction() && !it.isUnlock()){
                return true
            }
        }
        return false
    }

    fun getUnlockedModels(functionModels: ArrayList<BaseFunctionModel>): ArrayList<BaseFunctionModel> {
        //  移除所有锁住的项目
        val resultModels = ArrayList<BaseFunctionModel>()
        functionModels.forEach {
            if (it.isFreeFunction() || it.isUnlock()) {
                resultModels.add(it)
            }
        }
        MyKitManager.getInstance().updateSnapshot(resultModels)
        return resultModels
    }

    fun saveModels(functionModels: ArrayList<BaseFunctionModel>){
        MyKitManager.getInstance().replaceFunctions(functionModels)
    }

    fun persistModels(customerData: ArrayList<BaseFunctionModel>): ArrayList<BaseFunctionModel> {
        // A new list holding the same model objects, so later changes to customerData do not reach
        // the snapshot.
        val resultModels = ArrayList<BaseFunctionModel>(customerData)
        MyKitManager.getInstance().updateSnapshot(resultModels)
        return resultModels
    }

    fun getModels(): ArrayList<BaseFunctionModel> {
        // Copies into a fresh list so callers can add or remove items without altering the list
        // MyKitManager returned.
        val functionModels = ArrayList<BaseFunctionModel>()
        functionModels.addAll(MyKitManager.getInstance().getFunctions())
        return functionModels
    }
}
