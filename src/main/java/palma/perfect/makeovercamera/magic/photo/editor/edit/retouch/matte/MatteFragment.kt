/*
 * Runs a brush-on retouch screen that paints either a matte effect or, when the highlight argument
 * is set, a glow effect onto the editor's photo. initWidgets sets up labels and listeners in
 * initView. initData then builds a MatteGLContainer, switches it into scrawl mode, shows a
 * progress dialog and asks effectBrush to render the full effect from the editor bitmap. The
 * callback hands that bitmap to the container and closes the dialog, which in turn triggers the
 * first-use guide. The isHighLight flag picks the SKU, purchase type, strings, tutorial and
 * analytics names throughout, and isLock gates saving behind a purchase or a free use.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte

import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.makeup.library.common.ui.dialog.VerticalSeekBar
import com.makeup.library.common.util.DebugLog
import com.makeup.library.common.util.ViewAnimUtils
import com.meitu.core.types.NativeBitmap
import com.meitu.library.util.device.DimenUtils
import analytics.event.track.core.EventTracker
import com.makeup.library.common.callback.NativeBitmapCallback
import org.greenrobot.eventbus.EventBus
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseScrawlFragment
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.consumeFreeTimes
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.hasFreeTimes
import palma.perfect.makeovercamera.magic.photo.editor.test.TestFunctionSwitch

class MatteFragment : BaseScrawlFragment<MatteGLContainer>(), SeekBar.OnSeekBarChangeListener {
    /**
     * Built lazily, so the dialog only exists once showLoading or dismissLoading first touches it;
     * it is centered and shifted down by 50dp.
     */
    private val mProcessDialog: CommonProgressDialog by lazy {
        CommonProgressDialog.ProgressDialogBuilder(
                mActivity
            ).setPosition(Gravity.CENTER, 0, DimenUtils.dip2px(50f)).build()
    }

    /**
     * Read once from the fragment arguments; missing arguments or a missing key both give false,
     * which selects the matte variant.
     */
    private val isHighLight by lazy { arguments?.getBoolean(ARGS_HIGH_LIGHT_KEY, false) ?: false }
    /**
     * Built only on the first call and cached in mPurchaseInfo, so later calls return the same
     * object unchanged.
     */
    override fun createPurchaseInfo(): PurchaseInfo? {
        if (mPurchaseInfo == null) {
            mPurchaseInfo = PurchaseInfo()
            mPurchaseInfo!!.type = mPurchaseType
            mPurchaseInfo!!.title = mBillingSku

            if (isHighLight) {
                mPurchaseInfo!!.subtitle = getString(R.string.edit_beauty_glow)
                mPurchaseInfo!!.buttonText = getString(R.string.iap_prompt_des_highlighter)
                val banners = ArrayList<PurchaseBannerData>()
                banners.add(PurchaseBannerData(1, R.raw.beauty_help_highlighter, R.drawable.beauty_help_highlighter, ""))
                mPurchaseInfo!!.banners = banners
            } else {
                mPurchaseInfo!!.subtitle = getString(R.string.edit_beauty_matte)
                mPurchaseInfo!!.buttonText = getString(R.string.iap_prompt_des_matte)
                val banners = ArrayList<PurchaseBannerData>()
                banners.add(PurchaseBannerData(1, R.raw.beauty_help_matte, R.drawable.beauty_help_matte, ""))
                mPurchaseInfo!!.banners = banners
            }

            // Only the config value "A" selects the first share image; any other value, including
            // the "Default" fallback, selects the second.
            val rcKeyWatermark = PreferenceHelper.getInstance().getConfigString("firebase_remote_config_abtest_watermark", "Default")
            if (rcKeyWatermark == "A") {
                mPurchaseInfo!!.imageUrl = getString(R.string.watch_video_unlock_share_7)
            } else {
                mPurchaseInfo!!.imageUrl = getString(R.string.watch_video_unlock_share_1)
            }
            mPurchaseInfo!!.position = 4097
        }
        return mPurchaseInfo
    }

    /**
     * This SKU is used for the purchase check, free-use counting and shared unlock presenter
     * lookup, and as the purchase dialog title.
     */
    private val mBillingSku: String by lazy {
        if (isHighLight) {
            "palma.perfect.makeovercamera.magic.photo.editor.unlock_highlight"
        } else {
            "palma.perfect.makeovercamera.magic.photo.editor.unlock_matter"
        }
    }

    /**
     * This type is sent in every PurchaseEvent posted by unlockFunction.
     */
    private val mPurchaseType: PurchaseInfo.PurchaseType by lazy {
        if (isHighLight) {
            PurchaseInfo.PurchaseType.HIGHLIGHT
        } else {
            PurchaseInfo.PurchaseType.MATTER
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_matte_layout

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (v.id) {
            // Only the matte button is handled here; touches on any other view fall through to the
            // base scrawl handling.
            R.id.rl_btn_matte -> {
                return onTouchMatte(event)
            }
            else -> return super.onTouch(v, event)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        initView()
        initData()
    }

    private fun initABTest() {
        if (isHighLight) {
           // For glow only, a config value of exactly "5" starts the strength at 50; anything
           // else, including the "10" fallback, keeps 100.
           val useDefault4Glow =  TextUtils.equals("5", AbTestConfig.getConfigString("highlight_default", "10"))
            mRootView.findViewById<VerticalSeekBar>(R.id.seek_bar_skin).setProgress(if (useDefault4Glow) 50 else 100)
        }
    }

    /***
     * 初始化控件参数
     */
    private fun initView() {
        if (isHighLight) {
            mRootView.findViewById<TextView>(R.id.tv_matte).setText(R.string.edit_beauty_glow)
            mRootView.findViewById<TextView>(R.id.tv_title).setText(R.string.edit_beauty_glow)
            mRootView.findViewById<ImageView>(R.id.iv_matte).setImageResource(R.drawable.selector_ic_sub_glow)
        } else {
            mRootView.findViewById<TextView>(R.id.tv_title).setText(R.string.edit_beauty_matte)
            mRootView.findViewById<TextView>(R.id.tv_matte).setText(R.string.edit_beauty_matte)
            mRootView.findViewById<ImageView>(R.id.iv_matte).setImageResource(R.drawable.selector_ic_sub_matte)
        }

        mRootView.findViewById<View>(R.id.rl_btn_matte).setOnTouchListener(this)
        mRootView.findViewById<View>(R.id.rl_btn_matte).isSelected = true
        // The initial progress is set before the listener is attached, so onProgressChanged does
        // not fire here; that matters because this class assigns mScrawlGLTool only later, in
        // initData.
        mRootView.findViewById<VerticalSeekBar>(R.id.seek_bar_skin).progress = 100

        // The level label shows a tenth of the progress, so 100 displays as "10".
        mRootView.findViewById<TextView>(R.id.tv_skin_level).text = (mRootView.findViewById<VerticalSeekBar>(R.id.seek_bar_skin).progress / 10).toString()
        mRootView.findViewById<VerticalSeekBar>(R.id.seek_bar_skin).setOnSeekBarChangeListener(this)

        addPenSizeAdjustFunction(mRootView, mRootView.findViewById<TextView>(R.id.sb_text_view))
    }

    fun dismissLoading() {
        // The guide is shown only when a dialog was actually open and closed, so it appears once
        // the processed effect is ready, not on an unrelated call.
        if (isAdded && mProcessDialog.isShowing) {
            mProcessDialog.dismiss()

            mActivity.runOnUiThread { initHelpTip(mRootView) }
        }
    }

    private fun showLoading() {
        if (isAdded && !mProcessDialog.isShowing) {
            mProcessDialog.show()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress 50, for example, shows "5" and sets a brush strength of 0.5.
        mRootView.findViewById<TextView>(R.id.tv_skin_level).text = (progress / 10).toString()
        mScrawlGLTool!!.setBrushStrength(progress / 100f)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * 按下涂抹按钮时切换到涂抹模式
     */
    private fun onTouchMatte(event: MotionEvent): Boolean {
        // Only ACTION_DOWN can change the mode, and only when it is not already SCRAWL_SEVERE;
        // every event is still passed on to the base area animation.
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (mCurrentMode != Mode.SCRAWL_SEVERE) {
                scrawlSevereBtnSelected()
            }
        }
        return super.onTouchShowScrawlAreaAnim(event)
    }

    /**
     * 选中涂抹按钮
     */
    private fun scrawlSevereBtnSelected() {
        // clearIconStatus runs before the mode changes because it decides what to deselect from
        // the current mode.
        clearIconStatus()
        mCurrentMode = Mode.SCRAWL_SEVERE
        mScrawlGLTool!!.enterScrawlMode()
        mRootView.findViewById<View>(R.id.rl_btn_matte).isSelected = true
    }

    override fun ok() {
        // With no tool or no painted change there is nothing to save, so the screen is cancelled
        // instead.
        if (mScrawlGLTool == null || !mScrawlGLTool!!.isProcessed()) {
            cancel()
            return
        }

        if (isSaveIntercepted) return
        // A save that is already running is not started again.
        if (this.isSaveing) {
            DebugLog.e(TAG, "isAsyDrawIng...")
            return
        }
        statisticsProcessed()
        saveOperate()
    }

    override fun isLock(): Boolean {
        // A purchase unlocks without spending anything; otherwise each call that finds a free use
        // spends one, and only when none remain does the base lock rule decide.
        if (PurchaseManager.isPurchased(mBillingSku)) {
            return false
        }
        if (hasFreeTimes(mBillingSku)) {
            consumeFreeTimes(mBillingSku)
            return false
        }
        return super.isLock()
    }

    override fun statisticsCancel() {
        // The discard event is always logged; the use event is added only when undo or redo
        // history shows the user painted something.
        when {
            isHighLight -> {
                EventTracker.logEvent("retouch_highlighter_discard")
                if (mScrawlGLTool!!.canUndo() || mScrawlGLTool!!.canRedo()) {
                    EventTracker.logEvent("retouch_highlighter_use")
                }
            }
            else -> {
                EventTracker.logEvent("retouch_matte_discard")
                if (mScrawlGLTool!!.canUndo() || mScrawlGLTool!!.canRedo()) {
                    EventTracker.logEvent("retouch_matte_use")
                }
            }
        }
    }

    override fun statisticsOk() {
        // Mirrors statisticsCancel for saving: base stats first, then the variant's save event,
        // then the use event when any undo or redo history exists.
        when {
            isHighLight -> {
                super.statisticsOk()
                EventTracker.logEvent("retouch_highlighter_save")
                if (mScrawlGLTool!!.canUndo() || mScrawlGLTool!!.canRedo()) {
                    EventTracker.logEvent("retouch_highlighter_use")
                }
            }
            else -> {
                super.statisticsOk()
                EventTracker.logEvent("retouch_matte_save")
                if (mScrawlGLTool!!.canUndo() || mScrawlGLTool!!.canRedo()) {
                    EventTracker.logEvent("retouch_matte_use")
                }
            }
        }
    }

    /**
     * 选择上一次的操作
     */
    override fun selectLastMode() {
        super.selectLastMode()
        if (mLastMode != null) {
            // Only the matte scrawl mode is restored here; any other last mode is left to the base
            // class.
            when (mLastMode) {
                Mode.SCRAWL_SEVERE -> scrawlSevereBtnSelected()
                else -> {
                }
            }
        }
    }

    override fun updateButtonStatus() {
        super.updateButtonStatus()
        // The strength slider stays hidden until the tool reports processed output.
        val isUndoRedo = mScrawlGLTool!!.isProcessed()
        ViewAnimUtils.setViewsVisible(isUndoRedo, mRootView.findViewById<RelativeLayout>(R.id.rl_vertical_seekbar))
    }

    override fun clearIconStatus() {
        super.clearIconStatus()
        // The matte button is deselected only when the mode being left is SCRAWL_SEVERE.
        if (mCurrentMode == Mode.SCRAWL_SEVERE) {
            mRootView.findViewById<RelativeLayout>(R.id.rl_btn_matte).isSelected = false
        }
    }

    override fun go2VideoHelp() {
        super.go2VideoHelp()
        // Each variant opens its own tutorial entry and logs its own tutorial event.
        if (isHighLight) {
            PurchaseNavigator.openVideoHelp(mActivity, 15)
            EventTracker.logEvent("retouch_highlighter_tutorial")
        } else {
            PurchaseNavigator.openVideoHelp(mActivity, 14)
            EventTracker.logEvent("retouch_matte_tutorial")
        }
    }

    override fun getUnlockPresenterImpl(): PresenterContracts.UnlockPresenter? {
        // The shared unlock presenter for this SKU is preferred; the reward-video presenter is the
        // fallback.
        return getSharedUnlockPresenterImpl(mBillingSku) ?: getRewardVideoUnlockPresenterImpl()
    }

    override fun unlockFunction(isPurchase: Boolean) {
        super.unlockFunction(isPurchase)
        // The event carries the variant's purchase type plus a code that tells a purchase apart
        // from any other unlock.
        if (isPurchase) {
            EventBus.getDefault().post(PurchaseEvent(mPurchaseType, 7))
        } else {
            EventBus.getDefault().post(PurchaseEvent(mPurchaseType, 8))
        }
    }

    private fun initData() {
        // 画笔模式由 AB 测试决定，高光固定为 1
        val brushMode: Int
        if (!isHighLight) {
            val mattBrush = AbTestConfig.getConfigString("matt_brush", "default")
            // The matte brush becomes 2 when the test switch is on or the config value is exactly
            // "higher"; otherwise it stays 1.
            brushMode = if (TestFunctionSwitch.isEnabled("make_ab_effective") || TextUtils.equals(mattBrush, "higher")) {
                2
            } else {
                1
            }
        } else {
            brushMode = 1
        }
        mScrawlGLTool = MatteGLContainer(mActivity, mGLSurfaceView, mUpShowView, mGLConfig, brushMode)
        if (isHighLight) {
            // Glow scales the pen to screen width: on a 1080px screen the default is 108px and the
            // range runs from 43.2px to 288px.
            setDefaultPenSize(DimenUtils.getScreenWidth() / 10f)
            setDefaultPenRange(DimenUtils.getScreenWidth() * 3 / 75f, DimenUtils.getScreenWidth() * 4 / 15f)
        }
        // Order matters: the tool must exist before initGLTool and before scrawlSevereBtnSelected
        // enters scrawl mode on it, and initABTest's progress change reaches the tool through the
        // seek bar listener.
        initGLTool()
        scrawlSevereBtnSelected()
        initABTest()
        showLoading()
        val normalNativeBitmap = mEditController!!.bitmap
        // The effect is rendered from the editor bitmap, and the result is handed to the tool as
        // its processed bitmap before a redraw is requested.
        effectBrush(normalNativeBitmap, isHighLight, object : NativeBitmapCallback {
            override fun onResult(nativeBitmap: NativeBitmap) {
                mScrawlGLTool!!.setProcessedBitmap(nativeBitmap, true)
                mScrawlGLTool!!.requestRender()
                dismissLoading()
            }
        })
    }



    private fun initHelpTip(newContentView: View) {
        if (isHighLight) {
            // Each guide is shown only while its preference flag is true, and the flag is cleared
            // straight after, so it appears at most once per variant.
            if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_HIGHLIGHTER")) {
                showNewGuide(newContentView,
                        R.string.edit_beauty_glow,
                        R.string.help_description_glow,
                        R.drawable.ic_help_highlighter,
                        R.drawable.beauty_help_highlighter,
                        Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_highlighter))
                PreferenceHelper.putBoolean(mActivity, "IS_FIRST_HIGHLIGHTER", false)
            }
        } else {
            if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_MATTE")) {
                showNewGuide(newContentView,
                        R.string.edit_beauty_matte,
                        R.string.help_description_matte,
                        R.drawable.ic_matte_badge_tutorial,
                        R.drawable.beauty_help_matte,
                        Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_matte))
                PreferenceHelper.putBoolean(mActivity, "IS_FIRST_MATTE", false)
            }

        }
    }

    companion object {
         /**
          * Argument key whose boolean value switches the screen from matte to glow.
          */
         const val ARGS_HIGH_LIGHT_KEY = "args_high_light_key"
    }
}
