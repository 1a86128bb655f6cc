/*
 * Presenter for the function store screen, whose four pages are edit, tools, makeup and filter at
 * positions 0 to 3. showTip shows a one-time toast for the makeup and filter pages, using
 * preference flags to remember it was shown. scaleForLanguage shrinks a height for some language
 * codes, and getTitles gives the page titles in position order. refreshKit snapshots MyKitManager,
 * and onDestroy clears that snapshot and FunctionModelManager's cache.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.presenter

import com.android.component.mvp.framework.presenter.BasePresenter
import com.makeup.library.common.util.LanguageUtil
import com.makeup.library.common.util.ToastUtils

import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FunctionModelManager
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.FunctionStoreView

class FunctionStorePresenter : BasePresenter<FunctionStoreView>() {

    /**
     * Each flag defaults to true and is set false right after its toast, so each toast appears
     * once; positions other than 2 and 3 never toast.
     */
    fun showTip(position: Int) {
        // 2: makeup page, 3: filter page
        if (position == 2 && PreferenceHelper.getInstance().getBoolean("mykit_makeup_tip", true)) {
            ToastUtils.showToast(activity,R.string.my_kit_makeup_toast)
            PreferenceHelper.getInstance().putBoolean("mykit_makeup_tip",false)
        } else if (position == 3 && PreferenceHelper.getInstance().getBoolean("mykit_filter_tip", true)) {
            ToastUtils.showToast(activity,R.string.my_kit_filter_toast)
            PreferenceHelper.getInstance().putBoolean("mykit_filter_tip", false)
        }
    }

    /**
     * Example: 100 becomes 80 for "de", "es" or "pt" and 70 for "ru"; toInt truncates, so 101 in
     * "ru" gives 70. A null code or any other language returns the height unchanged.
     */
    fun scaleForLanguage(height: Int): Int {
        var mHeight = height
        LanguageUtil.getLanguageCode()?.let {
             when (it) {
                "de", "es", "pt" -> {
                    mHeight = (mHeight * 0.8)
                        .toInt()
                }
                "ru" -> {
                    mHeight = (mHeight * 0.7)
                        .toInt()
                }
            }
        }
        return mHeight
    }

    /**
     * List order follows page positions: index 2 is makeup and 3 is filter, the same positions
     * showTip checks.
     */
    fun getTitles(): ArrayList<String> {
        return arrayListOf(
            activity.getString(R.string.edit_title),
            activity.getString(R.string.edit_tools),
            activity.getString(R.string.make_up_title),
            activity.getString(R.string.edit_main_filter)
        )
    }

    fun refreshKit() {
        // 刷新我的工具箱
        MyKitManager.getInstance().createSnapshot()
    }

    /**
     * Drops the shared model cache and the kit snapshot made by refreshKit when this presenter is
     * destroyed.
     */
    override fun onDestroy() {
        FunctionModelManager.getInstance().clearCache()
        MyKitManager.getInstance().clearSnapshot()
    }
}
