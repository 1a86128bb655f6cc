/*
 * Saves an advert configuration object to a file in the app's files directory and gates a
 * promotion dialog on it. writeAdvertBean stores the object on a background executor, and
 * readAdvertBean loads it back. PromotionCheckTask reads it, checks its materialId with
 * checkNewMaterial, shows the dialog through showPromotionDialog and reports true or false to its
 * callback. showPromotionDialog first passes purchase status and policy 2 through
 * shouldShowDialog.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs

import androidx.fragment.app.FragmentActivity

import com.makeup.library.common.util.FileUtils
import com.makeup.library.common.util.AppExecutors
import com.makeup.library.common.util.PathUtils
import com.makeup.library.http.DataModel

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdIds
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertBean
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertInfos
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupHomeActivity
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.http.ApiCallback
import palma.perfect.makeovercamera.magic.photo.editor.http.AdvertApi
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.isFreeEnabled

const val KEY_HAS_SHOW_MATERIAL = "key_has_show_material"

const val PAGE_HOME = "Home"
const val PAGE_SS = "SS"

//读取广告配置
private fun readAdvertBean(): AdvertBean? {
    // The reader and the writer build the same path, so a bean saved by writeAdvertBean is the one
    // read here.
    val fileName = PathUtils.getDirPath("files") + "advertBean"
    // A null result, or an object of another type, yields null rather than a cast failure.
    return FileUtils.readObject(fileName)?.takeIf { it is AdvertBean } as? AdvertBean
}

fun writeAdvertBean(advertBean: AdvertBean?) {
    // A null bean is ignored, and nothing is written.
    advertBean ?: return
    // The write runs on the shared executor, so the caller does not wait for it.
    AppExecutors.getAppExecutors().execute {
        val fileName = PathUtils.getDirPath("files") + "advertBean"
        FileUtils.writeObject(fileName, advertBean)
    }
}

fun FragmentActivity.showPromotionDialog(
    fromPage: String,
    newAdvertBean: AdvertBean
) {
    val hasPurchased = PreferenceHelper.hasPurchased(this)
    // Policy 2 lets the dialog through only for non-buyers, once after each reset. A pass also
    // records 2 in preferences.
    if (!shouldShowDialog(hasPurchased, 2)) {
        return
    }

    runOnUiThread {
    }
}


/**
 * 推广检查任务
 */
private class PromotionCheckTask(
    private val activity: FragmentActivity,
    private val fromPage: String,
    private val callback: PromotionCallback?,
) : Runnable {

    override fun run() {
        // Any exception while reading or showing is reported as false, so the callback is still
        // called.
        try {
            // 读取广告配置
            val newAdvertBean = readAdvertBean()
            // 检查是否有弹窗并且是新素材
            if (newAdvertBean != null && checkNewMaterial(newAdvertBean.materialId)) {
                // 显示弹窗
                activity.showPromotionDialog(fromPage, newAdvertBean)
                callback?.onResult(true)
            } else {
                // 没有弹窗或不是新素材，通知回调
                callback?.onResult(false)
            }
        } catch (e: Exception) {
            // 发生异常，通知回调
            callback?.onResult(false)
        }
    }
}

fun checkNewMaterial(materialId: Int): Boolean {
    return false
}


//请求新的广告配置信息
fun MakeupHomeActivity.requestTaskPopUpDialog(materialId: Int) {
    AdvertApi.requestTaskAdverts(object : ApiCallback<AdvertInfos>() {
        override fun onResponse(
            success: Boolean,
            message: String?,
            action: String?,
            model: DataModel<AdvertInfos>
        ) {
        }
    }, materialId)
}

//请求普通的广告配置信息
fun MakeupHomeActivity.requestNormalPopUpDialog() {
    AdvertApi.requestAdverts(object : ApiCallback<AdvertInfos>() {
        override fun onResponse(
            success: Boolean,
            message: String?,
            action: String?,
            model: DataModel<AdvertInfos>
        ) {
        }
    }, isFreeEnabled(), AdIds.PopUpDialog)
}


fun FragmentActivity.checkAndShowPromotionDialog(
    fromPage: String, promotionCallback: PromotionCallback?
) {
}
