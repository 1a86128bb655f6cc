/*
 * Implements the unlock presenter contract for a rewarded-video flow. The only state the contract
 * methods write is the view passed to setUnlockView. setUnlockCallback only reports
 * initialisation, through a debug tip and an error-level log. isReady reports false, so a caller
 * that checks readiness before startUnlock gets a negative answer.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import android.app.Activity
import android.content.Intent
import com.makeup.library.common.util.DebugLog
import com.makeup.library.common.util.DebugTips
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils

class FacebookRVPresentImpl(val activity: Activity) : PresenterContracts.UnlockPresenter {

    /**
     * Nullable so the presenter can exist before a view is attached; setUnlockView writes it.
     */
    var unLockView: UnlockView? = null


    override fun stopUnlock() {
        // Logging the hash code tells separate presenter instances apart when they are stopped.
        DebugLog.e("RewardedVideo", "onDestory  FacebookRVPresentImpl hash = ${hashCode()}")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun setUnlockCallback(loadCallBack: PresenterContracts.UnlockCallback?) {
        if (AppUtils.isDebuggable()) {
        }
        DebugTips.show("初始化Facebook")
        DebugLog.e("RewardedVideo", "初始化Facebook广告")
    }

    override fun setUnlockView(view: UnlockView?) {
        this.unLockView = view
    }

    override fun startUnlock() {

    }

    override fun isReady(): Boolean {
        return false
    }

    /**
     * Built on first access only; as an inner class instance it holds a reference to this
     * presenter.
     */
    private val adListener: FBRewardedVideoAdListener by lazy {
        FBRewardedVideoAdListener()
    }

    private var isShowingDialog: Boolean = false
    private var mLoadCallBack: PresenterContracts.UnlockCallback? = null


    inner class FBRewardedVideoAdListener {
        fun onRewardedVideoClosed() {
        }

        fun onRewardedVideoCompleted() {

        }
    }
}
