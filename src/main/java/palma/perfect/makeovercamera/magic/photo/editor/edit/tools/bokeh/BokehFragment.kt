/*
 * Runs the bokeh edit screen. It passes the editor's bitmap to a BokehPresenterImpl and lets the
 * user pick a shape mode (0 to 3) or open a child smart-selection fragment. One seek bar serves as
 * both the effect level and the eraser pen size, and mCurrentMode decides which. The presenter
 * sends results back through displayPhoto, which renders them with BokehGLSurface. On save, the
 * result bitmap is read and applied to mEditController on a background thread, then the apply
 * callback and dismiss animation are posted through mHandler. initData relies on the presenter set
 * in initMembers and on the views bound in initWidgets.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.makeup.library.common.util.DebugLog
import com.makeup.library.common.util.ViewAnimUtils
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.tune.BaseTuneGroup
import com.meitu.library.util.device.DimenUtils
import org.greenrobot.eventbus.EventBus
import analytics.event.track.core.EventTracker
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdDisplayHelper
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.hide
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.inVisible
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.show
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.smart.BokehSmartFragment
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.smart.BokehSmartListener
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseScrawlFragment
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview.BottomEditListener
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar.VibratorSeekbar
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.consumeFreeTimes
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.getSkuForType
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.hasFreeTimes
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.isTypeUnlocked

/**
 * As a BokehView it receives presenter callbacks such as displayPhoto, showLoading and
 * dismissLoading. It also listens to the shared seek bar and gets save and cancel results from the
 * smart-selection child.
 */
class BokehFragment : BaseScrawlFragment<BokehGLSurface>(), BokehView,
	SeekBar.OnSeekBarChangeListener, BokehSmartListener {


	private lateinit var mEraserSizeTv: View
	private lateinit var mEraserPlaceHolderView: View
	private lateinit var mRoundModeView: View
	private lateinit var mTriangleModeView: View
	private lateinit var mHexModeView: View
	private lateinit var mHeartModeView: View
	private lateinit var mSmartModeView: View
	private lateinit var mEraserModeView: View
	private var mBokehSmartFragment: BokehSmartFragment? = null
	private lateinit var mSmartRedDots: View
	/**
	 * True while the first-run guide is on screen, so showLoading keeps the progress dialog from
	 * covering it.
	 */
	private var isHelpTipShow: Boolean = false

	/**
	 * The seek bar is shared, so each mode keeps its own last value and gets it back on switching:
	 * 80 is the starting effect level and 10 the starting eraser size.
	 */
	private var mBokehProgress = 80
	private var mEraserProgress = 10

	private var mProcessDialog: CommonProgressDialog? = null
	/**
	 * Tracks whether the zero-value thumb drawable is set, so the thumb is swapped only when this
	 * flag changes.
	 */
	private var isEmptyProgress: Boolean = false
	/**
	 * Cleared once dismissLoading runs, so closing the help guide later does not reopen the dialog
	 * for work that has already finished.
	 */
	private var shouldShowLoading = true


	override fun getLayoutRes(): Int = R.layout.fragment_bokeh

	override fun bitmapDataLoss() {}

	private fun getEditActivity(): MakeupEditActivity {
		return mActivity as MakeupEditActivity
	}

	override fun initMembers() {
		super.initMembers()
		// Set here because initData calls mBokehPresenter before anything else touches it.
		setPresenter(BokehPresenterImpl())
	}

	override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
		super.initData(bundle, savedInstanceState)
		// Mode 0 matches the round view being marked selected just after.
		mBokehPresenter.setOriginalBitmap(mEditController.bitmap)
		mBokehPresenter.setMode(0)
		mRoundModeView.setSelected(true)
		// The GL tool has to exist before clearEraserMode and initEffected, because both call
		// mScrawlGLTool.
		mScrawlGLTool =
			BokehGLSurface(mActivity, mGLSurfaceView, mUpShowView, mGLConfig)
		initGLTool()
		clearEraserMode()
		initEffected()

	}

	private fun initEffected() {
		// Puts the stored level (80 at first) on the seek bar and applies it once, so the photo
		// opens with bokeh already shown.
		mRootView!!.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).progress= mBokehProgress
		doEffected(mRootView!!.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar))
		findBehavior(BottomEditListener::class.java).updateSeekBarVis(false)
	}

	override fun initWidgets() {
		super.initWidgets()
		PreferenceHelper.getBoolean(mActivity, "IS_FIRST_BOKEH")
		// Centred, and pushed 50dp down from the centre.
		mProcessDialog = CommonProgressDialog.ProgressDialogBuilder(mActivity)
			.setPosition(Gravity.CENTER, 0, DimenUtils.dpToPx(50f)).build()
		mEraserSizeTv = mRootView!!.findViewById(R.id.bokeh_eraser_size)
		mEraserPlaceHolderView = mRootView!!.findViewById(R.id.bokeh_seek_bar_placeholder)
		mRoundModeView = mRootView!!.findViewById(R.id.bokeh_model_round)
		mTriangleModeView = mRootView!!.findViewById(R.id.bokeh_model_triangle)
		mHexModeView = mRootView!!.findViewById(R.id.bokeh_model_hex)
		mHeartModeView = mRootView!!.findViewById(R.id.bokeh_model_heart)
		mSmartModeView = mRootView!!.findViewById(R.id.bokeh_model_smart)
		mEraserModeView = mRootView!!.findViewById(R.id.rl_btn_eraser)
		mSmartRedDots = mRootView!!.findViewById(R.id.iv_red_dot)
		mRoundModeView.setOnClickListener(mListener)
		mTriangleModeView.setOnClickListener(mListener)
		mHexModeView.setOnClickListener(mListener)
		mHeartModeView.setOnClickListener(mListener)
		mSmartModeView.setOnClickListener(mListener)
		// A touch listener rather than a click, so onTouch can pass the event to the base class
		// and still enter eraser mode on ACTION_DOWN.
		mEraserModeView.setOnTouchListener(this)
		mRootView!!.findViewById<TextView>(R.id.tv_title).setText(R.string.edit_bokeh)
		mRootView!!.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar)
			.setOnSeekBarChangeListener(this)
		val hasSmartSelectDot =
			RedDotManager.hasRedDot(RedDot.DotTools.DotBokeh.SmartSelect::class.java)
		// The dot shows only while RedDotManager still holds the SmartSelect dot;
		// showBokehSmartFragment removes it.
		ViewAnimUtils.setVisible(hasSmartSelectDot, mSmartRedDots)
		initHelpTip(mRootView)
	}

	private fun initHelpTip(view: View?) {
		// On the first run the guide is shown once and any loading dialog is dismissed; the stored
		// false then skips the guide on later opens.
		if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_BOKEH")) {
			isHelpTipShow = true
			if (isAdded) {
				if (mProcessDialog != null && mProcessDialog!!.isShowing()) {
					mProcessDialog!!.dismiss()
				}
			}
			showNewGuide(
				view!!,
				R.string.edit_bokeh,
				R.string.help_description_bokeh,
				R.drawable.ic_help_bokeh,
				R.drawable.beauty_help_bokeh,
				Uri.parse(HEAD_STR + R.raw.beauty_help_bokeh)
			)
			PreferenceHelper.putBoolean(mActivity, "IS_FIRST_BOKEH", false)
		}
	}

	/**
	 * Maps round to 0, triangle to 1, hex to 2 and heart to 3; smart opens the child fragment. The
	 * tapped view is marked selected after the branch runs.
	 */
	private val mListener = View.OnClickListener { v ->
		when (v.id) {
			R.id.bokeh_model_hex -> selectMode(2)
			R.id.bokeh_model_heart -> selectMode(3)
			R.id.bokeh_model_round -> selectMode(0)
			R.id.bokeh_model_smart -> showBokehSmartFragment()
			R.id.bokeh_model_triangle -> selectMode(1)
			else -> {
			}
		}
		v.isSelected = true
	}

	private fun selectMode(pos: Int) {
		// Clears every shape highlight and the presenter's modes, then leaves eraser state and
		// restores the effect progress, and only then sets the new mode.
		unSelectMode()
		clearEraserMode()
		mBokehPresenter.setMode(pos)
	}

	private fun showBokehSmartFragment() {

		// The child is looked up by tag so repeated taps reuse one instance. A new one gets the GL
		// surface, the controller, and the presenter's processor listener with this fragment as
		// its listener.
		mBokehSmartFragment =
			getChildFragmentManager().findFragmentByTag(BokehSmartFragment::class.java.getSimpleName()) as BokehSmartFragment?
		if (mBokehSmartFragment == null) {
			mBokehSmartFragment = BokehSmartFragment()
			mBokehSmartFragment?.init(mGLSurfaceView, mEditController)
			mBokehSmartFragment?.setBokehBitmapProcessorListener(
				mBokehPresenter.bokehBitmapProcessorListener,
				this
			)
		}
		// An instance already added (the cancel and save callbacks hide it) is just shown;
		// otherwise it is added to fl_container under the same tag used for the lookup.
		if (mBokehSmartFragment!!.isAdded()) {
			getChildFragmentManager().beginTransaction().show(mBokehSmartFragment!!).commit()
		} else {
			getChildFragmentManager().beginTransaction().add(
				R.id.fl_container, mBokehSmartFragment!!,
				BokehSmartFragment::class.java.getSimpleName()
			).commit()
		}
		EventTracker.logEvent("tools_bokeh_select_enter")
		ViewAnimUtils.setVisible(false, mSmartRedDots)
		RedDotManager.removeDot(RedDot.DotTools.DotBokeh.SmartSelect::class.java.getName())
	}

	private fun clearEraserMode() {
		// clearIconStatus runs while the mode is ERASER, then the mode becomes SCRAWL_SEVERE,
		// where the seek bar drives the effect level.
		mCurrentMode = Mode.ERASER
		clearIconStatus()
		mCurrentMode = Mode.SCRAWL_SEVERE
		// This fires onProgressChanged; because the mode is no longer BLURRY, the value is written
		// back to mBokehProgress rather than to the eraser size.
		mRootView!!.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).setProgress(mBokehProgress)
		mUpShowView.hide()
		mEraserSizeTv.inVisible()
		mEraserPlaceHolderView.inVisible()
		mScrawlGLTool.updateScrawlMode()
		mScrawlGLTool.refresh()
	}

	private fun unSelectMode() {
		mRoundModeView.setSelected(false)
		mTriangleModeView.setSelected(false)
		mHexModeView.setSelected(false)
		mHeartModeView.setSelected(false)
		mBokehPresenter.resetModes()
	}

	/**
	 * Shape selections are cleared and the overlay and size views are shown. Setting BLURRY routes
	 * seek bar values to the pen size and stops a release from re-applying the effect.
	 */
	private fun enterEraserMode() {
		unSelectMode()
		mUpShowView.show()
		mScrawlGLTool.refresh()
		mEraserSizeTv.show()
		mEraserPlaceHolderView.show()
		mCurrentMode = Mode.BLURRY
		// Called after the mode is set, so the GL tool sees BLURRY.
		mScrawlGLTool.updateScrawlMode()
		// Restores the eraser's last size (10 at first) and applies it straight to the pen.
		mRootView!!.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).progress= mEraserProgress
		setPenSize(mEraserProgress)
	}

	private fun doEffected(seekBar: SeekBar) {
		// The presenter takes the seek bar value as the level; its result comes back through
		// displayPhoto.
		mBokehPresenter.setLevel(seekBar.progress)
		mBokehPresenter.applyEffect()
	}

	override fun cancel() {
		super.cancel()
		EventTracker.logEvent("tools_bokeh_discard")
	}

	override fun ok() {
		EventTracker.logEvent("tools_bokeh_save")

		// An intercepted save stops here. isSaveing then keeps a second tap from starting another
		// background save, and a NullPointerException from saving is only logged.
		if (isSaveIntercepted()) {
			return
		}
		if (isSaveing) {
			DebugLog.e(TAG, "isAsyDrawIng...")
			return
		}
		try {
			isSaveing = true
			saveOperate()
		} catch (e: NullPointerException) {
			DebugLog.print(TAG, "getActivity()$e")
		}
	}

	override fun onStartTrackingTouch(seekBar: SeekBar?) {

		findBehavior(BottomEditListener::class.java).updateSeekBarVis(true)

		// In eraser mode the compare button stays visible; otherwise it is hidden while dragging.
		if (mCurrentMode == Mode.BLURRY) return
		btnOri.hide()

		return
	}

	override fun onStopTrackingTouch(seekBar: SeekBar) {
		findBehavior(BottomEditListener::class.java).disMissTextSeekBar()
		// The effect is recomputed only when the thumb is released, not on each progress step.
		if (mCurrentMode == Mode.BLURRY) return
		doEffected(seekBar)

		EventTracker.logEvent("tools_bokeh_use")

	}

	override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
		// For example, dragging to 25 in BLURRY sets the eraser to 25 and sizes the pen; in any
		// other mode it only stores 25 as the effect level.
		if (mCurrentMode === Mode.BLURRY) {
			mEraserProgress = progress
			setPenSize(progress)

		} else {
			mBokehProgress = progress
		}
		if (fromUser == true) {
			findBehavior(BottomEditListener::class.java).setTextSeekBar(progress.toString())
		}
		// Moving to 0 sets the zero thumb; the next progress event of any value, 0 included, puts
		// the normal thumb back.
		if (progress == 0 && isEmptyProgress == false) {
			isEmptyProgress = true
			mRootView!!.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar)
				.setThumb(getResources().getDrawable(R.drawable.sb_zero_thumb))
		} else if (isEmptyProgress == true) {
			isEmptyProgress = false
			mRootView!!.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar)
				.setThumb(getResources().getDrawable(R.drawable.sb_thumb))
		}
	}

	override fun onCancelBokehSmart(fragment: Fragment) {
		if (isAdded()) {
			// The child is hidden rather than removed, so showBokehSmartFragment can show the same
			// instance again.
			getChildFragmentManager().beginTransaction().hide(mBokehSmartFragment!!).commit()
		}
	}

	override fun onSaveBokehSmartL(
		fragment: Fragment,
		bitmap: NativeBitmap?
	) {
		// The isAdded check keeps the transaction from running after detach; the smart bitmap goes
		// to the presenter and the effect is run again.
		if (isAdded()) {
			getChildFragmentManager().beginTransaction().hide(mBokehSmartFragment!!).commit()
			mBokehPresenter.setSmartBitmap(bitmap)
			mBokehPresenter.applyEffect()
		}
	}

	override fun onSeekBarProgress(progress: Int) {
		// Lets the child drive the shared seek bar; this also fires onProgressChanged.
		mRootView!!.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).progress=  progress
	}

	override fun saveOperate() {
		// The result bitmap is read and applied on a background thread; the apply callback and
		// dismiss animation are posted back through mHandler.
		ThreadHelper.runInBackground(Runnable {
			val result = mScrawlGLTool.getResultBitmap()
			mScrawlGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_REDRAW)
			mEditController.applyBitmap(result)
			mHandler.post(Runnable {
				if (mOnSubFunctionEventListener != null) {
					mOnSubFunctionEventListener!!.onApply()
				}
				fragmentDismissAnim()
			})
		})
	}

	override fun onTouch(v: View?, event: MotionEvent?): Boolean {
		// The base class handles the touch first and its return value is kept; eraser mode starts
		// on press.
		val b = super.onTouch(v, event)
		if (v != null && v.id == R.id.rl_btn_eraser && event != null) {
			if (event.action == MotionEvent.ACTION_DOWN) {
				enterEraserMode()
			}
		}
		return b
	}

	override fun displayPhoto(bitmap: NativeBitmap, bodyBitmap: NativeBitmap?) {
		// The presenter's output bitmaps go to the GL tool and are drawn again, then the compare
		// button and premium hint are shown.
		mScrawlGLTool.setBitmaps(bitmap, bodyBitmap)
		mScrawlGLTool.requestRender()
		btnOri.show()

		showPremiumFeatureHintAnimator()

	}

	override fun isLock(): Boolean {

		// An unlocked type is never locked. Otherwise each call made while free uses remain spends
		// one and posts event 9. Only after that does the base check decide.
		if (isTypeUnlocked(PurchaseInfo.PurchaseType.BOKEH)) {
			return false
		} else if (hasFreeTimes(PurchaseInfo.PurchaseType.BOKEH.name)) {
			consumeFreeTimes(PurchaseInfo.PurchaseType.BOKEH.name)
			EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.BOKEH, 9))
			return false
		}
		else {
			return super.isLock()
		}
	}

	override fun showLoading() {
		if (!isAdded()) return
		// Shows the dialog only when attached, not already showing, and with no first-run guide
		// open.
		if (mProcessDialog != null && !mProcessDialog!!.isShowing() && !this@BokehFragment.isHelpTipShow) {
			mProcessDialog!!.show()
		}
	}

	override fun dismissLoading() {
		// Cleared before the isAdded check, so finishing is recorded even while detached.
		shouldShowLoading = false
		if (!isAdded()) return
		if (mProcessDialog != null && mProcessDialog!!.isShowing()) {
			mProcessDialog!!.dismiss()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The presenter is released and the dialog is dismissed and dropped, so neither outlives
		// the view.
		mBokehPresenter.release()
		dismissLoading()
		mProcessDialog = null
	}

	override fun go2VideoHelp() {
		val tutorialPosition = 13
		AdDisplayHelper.showVideoHelp(mActivity, tutorialPosition)

		EventTracker.logEvent("tools_bokeh_tutorial")
	}

	override fun updateButtonStatus() {
		super.updateButtonStatus()
		ViewAnimUtils.setVisible(true, btnOri)


		// The vertical seek bar container shows only when the GL tool says it is needed.
		var isNeedVisiable = mScrawlGLTool.needShowSeekBar()
		ViewAnimUtils.setVisible(isNeedVisiable, mRootView!!.findViewById<RelativeLayout>(R.id.rl_vertical_seekbar))
	}

	override fun dismissHelpLayout() {
		super.dismissHelpLayout()
		// If loading had not finished when the guide closed, the dialog held back by isHelpTipShow
		// is shown now.
		if (shouldShowLoading) {
			isHelpTipShow = false
			showLoading()
		}
	}

	override fun onBackPressed(): Boolean {
		// While the smart child is visible, the back press goes to it.
		if (mBokehSmartFragment != null && mBokehSmartFragment!!.isHidden() == false) {
			return mBokehSmartFragment!!.onBackPressed()
		} else {
			return super.onBackPressed()
		}
	}

	override fun getUnlockPresenterImpl(): PresenterContracts.UnlockPresenter? =
		getSharedUnlockPresenterImpl(getBillingSku()) ?: rewardVideoUnlockPresenterImpl

	override fun createPurchaseInfo(): PurchaseInfo {
		// Built once, then the cached instance is reused.
		if (mPurchaseInfo == null) {
			mPurchaseInfo = PurchaseInfo().apply {
				type = PurchaseInfo.PurchaseType.BOKEH
				subtitle = getString(R.string.edit_bokeh)
				buttonText = getString(R.string.iap_prompt_des_bokeh)
				imageUrl = getString(R.string.watch_video_unlock_share_1)
				banners = getBannerDatas()
				position = 4097
				title = getBillingSku()
			}
		}

		return mPurchaseInfo!!
	}

	private fun getBannerDatas(): ArrayList<PurchaseBannerData> {

		// The first banner (type 1) uses the help video and image. Each typed-array entry then
		// adds a type 2 banner named by index. For example, 7 ids give 8 banners, and those past
		// the fifth get no category name.
		var ret = arrayListOf(
			PurchaseBannerData(

			    1,

				R.raw.beauty_help_bokeh,
				R.drawable.beauty_help_bokeh,
				""
			)
		)

		// image ids
		val ids = context!!.resources.obtainTypedArray(R.array.cinema_filter_image_id_array)
		val categories = arrayOf("Gobin", "Vision", "Lamont", "Asylum", "Bedford")

		if (ids.length() > 0) {
			val len = ids.length()
			for (i in 0..len - 1) {
				var category = ""
				if (i < categories.size) {
					category = categories[i]
				}
				var bannerData = PurchaseBannerData(
					2,
					ids.getResourceId(i,0), 0,
					category
				)
				ret.add(bannerData)
			}
		}
		// The TypedArray is recycled once all ids are read.
		ids.recycle()
		return ret
	}

	private fun getBillingSku(): String {
		// Passes the bokeh unlock product id with the type to getSkuForType.
		return getSkuForType(PurchaseInfo.PurchaseType.BOKEH,"palma.perfect.makeovercamera.magic.photo.editor.unlock_bokeh")
	}

	override fun unlockFunction(isPurchase: Boolean) {
		super.unlockFunction(isPurchase)

		if (isPurchase) {
			// Posts event 7 after a purchase and 8 for any other unlock.
			EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.BOKEH, 7))
		} else {
			EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.BOKEH, 8))
		}
	}

	/**
	 * Set by setPresenter or the binder; it is lateinit, so any use before that throws.
	 */
	lateinit var mBokehPresenter: BokehPresenterImpl

	fun setPresenter(presenter: BokehPresenterImpl) {
		mBokehPresenter = presenter
		mBokehPresenter.attachView(this)
	}


}
