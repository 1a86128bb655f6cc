package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import android.app.Activity
import android.content.Intent
import com.makeup.library.common.util.DebugLog
import com.makeup.library.common.util.DebugTips
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils

class FacebookRVPresentImpl(val activity: Activity) : UnLockContract.Presenter {

    var unLockView: UnlockView? = null


    override fun onDestory() {
        DebugLog.e("RewardedVideo", "onDestory  FacebookRVPresentImpl hash = ${hashCode()}")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun init(loadCallBack: UnLockContract.LoadCallBack?) {
        if (AppUtils.isDebuggable()) {
        }
        DebugTips.show("初始化Facebook")
        DebugLog.e("RewardedVideo", "初始化Facebook广告")
    }

    override fun setView(view: UnlockView?) {
        this.unLockView = view
    }

    override fun doUnlock() {

    }

    override fun isReady(): Boolean {
        return false
    }

    private val adListener: FBRewardedVideoAdListener by lazy {
        FBRewardedVideoAdListener()
    }

    private var isShowingDialog: Boolean = false
    private var mLoadCallBack: UnLockContract.LoadCallBack? = null


    inner class FBRewardedVideoAdListener {
        fun onRewardedVideoClosed() {
        }

        fun onRewardedVideoCompleted() {

        }
    }
}
