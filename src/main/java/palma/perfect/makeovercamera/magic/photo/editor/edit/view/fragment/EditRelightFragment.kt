/*
 * Drives a relight edit screen where a seek bar sets light strength and a draggable light-source
 * view sets the light position. Every change to either one is sent to EditRelightPresenter as a
 * center plus a 0–1 strength. The presenter is built in onCreate on a fresh start, or put off
 * until init supplies the GL view and EditController when the fragment is restored from saved
 * state. Saving runs ok → presenter.save → applyOk, which hands the result to the EditController
 * and then runs the base ok. Unlock checks and free uses gate access and post purchase events,
 * while shared flags keep the progress dialog and the first-use help tip from showing together.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import analytics.event.track.core.EventTracker
import com.makeup.library.common.ui.dialog.CommonAlertDialog
import com.makeup.library.common.util.ViewAnimUtils
import com.meitu.core.types.NativeBitmap
import com.meitu.library.util.device.DimenUtils
import com.meitu.library.opengl.MTGLSurfaceView
import org.greenrobot.eventbus.EventBus
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdDisplayHelper
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.show
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils
import palma.perfect.makeovercamera.magic.photo.editor.core.presenter.EditRelightPresenter
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget.MultipleFaceSelectLayout
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.PurchaseBaseEditFragment
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.EditMvpView
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.DealFaceDialog
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.LightSourceView
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ProgressDialog
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo.PurchaseType
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.consumeFreeTimes
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.getSkuForType
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.hasFreeTimes
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.isTypeUnlocked

class EditRelightFragment : PurchaseBaseEditFragment(), EditMvpView {

    /**
     * Uses the shared unlock presenter for the relight SKU, and falls back to the reward-video
     * presenter only when that returns null.
     */
    override fun getUnlockPresenterImpl(): PresenterContracts.UnlockPresenter =
        getSharedUnlockPresenterImpl(billingSku)
            ?: getRewardVideoUnlockPresenterImpl()

    /**
     * This is a getter, so every read resolves the SKU again through getSkuForType with SKU_UNLOCK
     * as the base.
     */
    private val billingSku
        get() = getSkuForType(PurchaseType.RELIGHT, SKU_UNLOCK)

    private lateinit var mSbRelight: SeekBar
    private lateinit var btnOri: View
    private lateinit var mLightSourceView: LightSourceView
    /**
     * Holds the light center in view coordinates and is written only by the light-source listener,
     * so seek-bar changes made before the light is first moved are processed with center 0,0.
     */
    private var mCenterX: Float = 0.toFloat()
    private var mCenterY: Float = 0.toFloat()
    /**
     * Set while the zero-thumb drawable is shown, so the thumb is swapped only when progress moves
     * into or out of zero.
     */
    private var isEmptyProgress: Boolean = false
    private lateinit var mPresenter: EditRelightPresenter
    /**
     * Set when onCreate received saved state, so initRelight waits until init runs.
     */
    private var mLazyInitRelight = false
    private lateinit var mMultipleFaceLayout: RelativeLayout
    private lateinit var mSb_text_view: TextView
    private var mProgressBar: ProgressDialog? = null
    /**
     * Set while the first-use help tip is up and cleared in dismissHelpLayout, and it keeps
     * setLoading from creating a dialog.
     */
    private var isHelpTipShow = false
    /**
     * Records that loading was asked for while the dialog could not be shown, so dismissHelpLayout
     * can replay it.
     */
    private var shouldShowLoading = false
    /**
     * Holds the last progress passed to setLoading, which dismissHelpLayout passes back when it
     * replays.
     */
    private var progress: Int = 0
    override fun getLayoutRes(): Int {
        return R.layout.fragment_relight
    }

    override fun initMembers() {
        super.initMembers()
        mSbRelight = mRootView.findViewById(R.id.sb_scale)
        mSb_text_view = mRootView.findViewById(R.id.sb_text_view)
        // Starts the strength at 65, which processAutomatically would send as 0.65.
        mSbRelight.progress = 65
        mMultipleFaceLayout = mRootView.findViewById(R.id.show_multiple_face_layout)
    }

    override fun getGLSurfaceView(): MTGLSurfaceView {
        return mGLSurfaceView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initWidgets() {
        super.initWidgets()
        mLightSourceView = mRootView.findViewById(R.id.lsv_light)
        val tvTitle = mRootView.findViewById<View>(R.id.tv_title) as TextView
        tvTitle.setText(R.string.edit_relight)

        btnOri = mRootView.findViewById(R.id.btn_ori)
        val margin = DimenUtils.dip2px(mActivity, 10f)
        AppUtils.setMargin(btnOri, margin)
        // Down shows the original image and up or cancel restores the edited one; returning false
        // leaves the event to the button's own handling.
        btnOri.setOnTouchListener(View.OnTouchListener { _, event ->
            val action = event?.action
            if (action == MotionEvent.ACTION_DOWN) {
                mPresenter.setOriginalShown(true)
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mPresenter.setOriginalShown(false)
            }
            false
        })

        mSbRelight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                btnOri.show()
                // Every progress change is processed again with the stored center, so 40 becomes a
                // strength of 0.4.
                processAutomatically(progress, mCenterX, mCenterY)

                // Moving from 5 to 0 shows the zero thumb, and moving from 0 to 3 takes the else
                // branch and restores the normal thumb. Moving from 3 to 4 changes nothing because
                // the flag is already false.
                if (progress == 0 && !isEmptyProgress) {
                    isEmptyProgress = true
                    mSbRelight.thumb = resources.getDrawable(R.drawable.sb_zero_thumb)
                } else if (isEmptyProgress) {
                    isEmptyProgress = false
                    mSbRelight.thumb = resources.getDrawable(R.drawable.sb_thumb)
                }
                ViewAnimUtils.animateVisible(true, mSb_text_view)
                mSb_text_view.text = progress.toString()

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                showPremiumFeatureHintAnimator()
                ViewAnimUtils.animateVisible(true, mSb_text_view)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Hides the value label 500 ms after the finger lifts.
                mHandler.postDelayed({ ViewAnimUtils.animateVisible(false, mSb_text_view) }, 500)
            }
        })

        // Every touch goes to handleTouch and is consumed by returning true; the premium hint
        // appears only when the gesture ends.
        mLightSourceView.setOnTouchListener { view, motionEvent ->
            mLightSourceView.handleTouch(motionEvent)
            if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                showPremiumFeatureHintAnimator()
            }
            true
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start the presenter is created right away with no saved state.
        if (savedInstanceState == null) {
            initRelight(savedInstanceState)
        } else {
            mLazyInitRelight = true
        }
    }

    override fun init(glView: MTGLSurfaceView?, editController: EditController?) {
        super.init(glView, editController)
        // On a restore the presenter is created here, once the GL view and controller are set.
        // initRelight clears the flag, so later init calls do not build it again.
        if (mLazyInitRelight) {
            initRelight(null)
        }
    }

    override fun getActivty(): Activity? {
        return activity
    }

    private fun initRelight(savedInstanceState: Bundle?) {
        mPresenter = EditRelightPresenter(this)
        mPresenter.start(savedInstanceState)
        mLazyInitRelight = false
    }

    override fun getEditController(): EditController? {
        return mEditController
    }

    /**
     * Maps the 0–100 seek-bar value to the fraction the presenter takes.
     */
    private fun processAutomatically(strength: Int, centerX: Float, centerY: Float) {
        mPresenter.process(centerX, centerY, strength.toFloat() / 100f)
    }

    override fun initLightView(fs: FloatArray) {
        initLightSourceData(fs)
    }

    override fun showMultipleFaceView(faceDataSource: SparseArray<MakeupFaceData>) {
        // Clears old face data before showing the chooser. Picking a face calls selectFace and
        // removes the chooser from its container.
        mPresenter.clearFaceData()
        var multipleFaceSelectLayout = MultipleFaceSelectLayout(mActivity, false, object : MultipleFaceSelectLayout.MultipleFaceSelectCallback {
            override fun getFaceData(): SparseArray<MakeupFaceData> {
                return faceDataSource
            }

            override fun onClose() {

            }

            override fun onFaceSelected(i: Int, b: Boolean) {
                mPresenter.selectFace(i)
                mMultipleFaceLayout.removeAllViews()
            }

        })
        multipleFaceSelectLayout.setMultipFaceTip(R.string.sculpt_mutil_face_select_to_tip)

        mMultipleFaceLayout.addView(multipleFaceSelectLayout)
    }

    /**
     * cause is a string resource id, and a value of 0 or less keeps the dialog's default message.
     * Dismissing and confirming each notify the listener.
     */
    override fun showNoFaceDialog(cause: Int) {
        val dealFaceDialog = DealFaceDialog(mActivity)
        dealFaceDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(d: DialogInterface) {
                if (mOnSubFunctionEventListener != null) {
                    mOnSubFunctionEventListener.onMakeUpNoFaceCancel(this@EditRelightFragment.javaClass)
                }
            }
        })

        dealFaceDialog.setOnConfirmClickListener(View.OnClickListener {
            if (mOnSubFunctionEventListener != null) {
                mOnSubFunctionEventListener.onMakeUpNoFaceCancel(javaClass)
            }
        })
        if (cause > 0) {
            dealFaceDialog.setMessage(resources.getString(cause))
        }
        dealFaceDialog.setCanceledOnTouchOutside(false)
        dealFaceDialog.show()
    }

    /**
     * fs[0] and fs[1] give the light center as fractions of the image rect: with left 100, width
     * 800 and fs[0] 0.5, centerX is 500.
     */
    private fun initLightSourceData(fs: FloatArray) {
        val renderer = mGLSurfaceView.glRenderer
        val rect = renderer.getImageRect()
        val width = rect.right - rect.left
        val height = rect.bottom - rect.top
        val centerX = rect.left + width * fs[0]
        val centerY = rect.top + height * fs[1]

        val maxWidth = DimenUtils.getScreenWidth()
        val maxHeight = DimenUtils.getScreenHeight()

        // radiusX is radius/√2, cut so the light stays inside the screen width, and radiusY is 1.5
        // × radiusX, cut to the screen height. A radius of 400 gives about 282.8 and 424.3 when no
        // cut applies.
        val radius = width * mPresenter.getRatio()
        var radiusX = radius / Math.sqrt(2.0)
        if (radiusX + centerX > maxWidth) {
            radiusX = (maxWidth - centerX).toDouble()
        }
        var radiusY = 1.5 * radiusX
        if (radiusY + centerY > maxHeight) {
            radiusY = (maxHeight - centerY).toDouble()
        }

        mLightSourceView.setRadius(radius)
        mLightSourceView.setPaintAlpha(1.0f)
        mLightSourceView.setCenter(centerX, centerY)
        mLightSourceView.setRadii(radiusX.toFloat(), radiusY.toFloat())
        // Dragging the light stores the new center, shows the original button and processes again
        // with the current seek-bar strength.
        mLightSourceView.setOnLightSourceChangedListener(object : LightSourceView.OnLightSourceChangedListener {
            override fun onLightSourceChanged(x: Float, y: Float) {
                mCenterX = x
                mCenterY = y
                btnOri.visibility = View.VISIBLE
                processAutomatically(mSbRelight.progress, mCenterX, mCenterY)
            }
        })
        mLightSourceView.visibility = View.VISIBLE
        mLightSourceView.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the base teardown, which relies on onCreate or init having
        // created it.
        mPresenter.release()
    }

    /**
     * The event is logged before the intercept check, so intercepted saves are logged too. The OK
     * button is disabled so the user cannot start another save while the presenter works, and
     * applyOk later finishes the save.
     */
    override fun ok() {
        EventTracker.logEvent("tools_relight_save")
        if (isSaveIntercepted) {
            return
        }
        mButtonOk.isFocusable = false
        mButtonOk.isClickable = false
        mPresenter.save()
    }

    override fun cancel() {
        super.cancel()
        EventTracker.logEvent("tools_relight_discard")
    }

    /**
     * Applies the bitmap first, then posts the base ok through mHandler so it runs after this call
     * returns.
     */
    override fun applyOk(bitmap: NativeBitmap) {
        mEditController.applyBitmap(bitmap)
        mHandler.post {
            super@EditRelightFragment.ok()
        }
    }

    /**
     * Returns false when the type is unlocked. Otherwise every call made while free uses remain
     * spends one and posts an event, so how often isLock is called decides how many uses are
     * spent.
     */
    override fun isLock(): Boolean {
        return if (isTypeUnlocked(PurchaseType.RELIGHT)) {
            false
        } else {
            //消耗免费次数
            if (hasFreeTimes(PurchaseType.RELIGHT.name)) {
                consumeFreeTimes(PurchaseType.RELIGHT.name)
                EventBus.getDefault().post(PurchaseEvent(PurchaseType.RELIGHT, 9))
                return false
            }
            true
        }
    }

    /**
     * Builds the purchase info once and reuses the cached mPurchaseInfo on later calls.
     */
    override fun createPurchaseInfo(): PurchaseInfo {
        if (mPurchaseInfo == null) {
            val purchaseInfo = PurchaseInfo()
            purchaseInfo.type = PurchaseType.RELIGHT
            purchaseInfo.subtitle = getString(R.string.edit_relight)
            purchaseInfo.buttonText = getString(R.string.purchase_relight_dialog_des)
            purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1)
            val purchaseBannerDataList = ArrayList<PurchaseBannerData>()
            purchaseBannerDataList.add(PurchaseBannerData(1, R.raw.beauty_help_relight, R.drawable.beauty_help_relight, ""))
            purchaseInfo.banners = purchaseBannerDataList
            purchaseInfo.position = 4097
            purchaseInfo.title = billingSku
            mPurchaseInfo = purchaseInfo
        }
        return mPurchaseInfo
    }

    override fun showHelpTip() {
        if (mRootView != null) {
            initHelpTip(mRootView)
        }
    }

    /**
     * A dialog is created only when none exists and no help tip is showing. In every other case
     * shouldShowLoading is set, and the progress is applied to any existing dialog.
     */
    override fun setLoading(progress: Int) {
        this.progress = progress
        if (mProgressBar == null && !isHelpTipShow) {
            mProgressBar = ProgressDialog(mActivity, R.style.updateDialog)
            mProgressBar?.show()
        } else {
            shouldShowLoading = true
        }
        mProgressBar?.setProgress(progress)
    }

    /**
     * Keeps the mProgressBar reference after dismissing it, so later setLoading calls only update
     * that dialog and set shouldShowLoading.
     */
    override fun dismissLoading() {
        shouldShowLoading = false
        if (mProgressBar != null) {
            mProgressBar!!.dismiss()
        }
    }


    /**
     * Replays the last progress if loading was asked for while the help tip was up.
     */
    override fun dismissHelpLayout() {
        super.dismissHelpLayout()
        isHelpTipShow = false
        if (shouldShowLoading) {
            setLoading(progress)
        }
    }

    /**
     * After the base handling, posts a relight purchase event whose code depends on whether the
     * unlock succeeded.
     */
    override fun unlockFunction(isUnlock: Boolean) {
        super.unlockFunction(isUnlock)
        if (isUnlock) {
            EventBus.getDefault().post(PurchaseEvent(PurchaseType.RELIGHT, 7))
        } else {
            EventBus.getDefault().post(PurchaseEvent(PurchaseType.RELIGHT, 8))
        }
    }

    /**
     * Runs only while the IS_FIRST_RELIGHT preference is true, and the preference is cleared after
     * the tip is shown so it appears once. A visible progress dialog is dismissed and cleared,
     * with shouldShowLoading set so dismissHelpLayout can create it again.
     */
    private fun initHelpTip(rootView: View) {
        if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_RELIGHT")) {
            isHelpTipShow = true
            if (isAdded) {
                if (mProgressBar?.isShowing == true) {
                    mProgressBar?.dismiss()
                    mProgressBar = null
                    shouldShowLoading = true
                }
            }
            showNewGuide(rootView, R.string.edit_relight, R.string.help_move_light, R.drawable.ic_help_relight, R.drawable.beauty_help_relight, Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_relight))
            PreferenceHelper.putBoolean(mActivity, "IS_FIRST_RELIGHT", false)
        }
    }

    /**
     * Both the OK button and dismissal call onMakeUpNoFaceCancel, so closing either way leaves the
     * relight screen through the listener.
     */
    override fun showDownloadFailDialog() {
        val builder = CommonAlertDialog.Builder(activity)
        builder.setMessage(getString(R.string.dialog_universal_load_failure))
                .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                    if (mOnSubFunctionEventListener != null) {
                        mOnSubFunctionEventListener.onMakeUpNoFaceCancel(javaClass)
                    }
                }
                .setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(di: DialogInterface) {
                        if (mOnSubFunctionEventListener != null) {
                            mOnSubFunctionEventListener.onMakeUpNoFaceCancel(this@EditRelightFragment.javaClass)
                        }
                    }

                })
        val createDialog = builder.create()
        createDialog.show()
    }

    /**
     * Opens the video help and logs the tutorial event.
     */
    override fun go2VideoHelp() {
        AdDisplayHelper.showVideoHelp(mActivity, 16)
        EventTracker.logEvent("tools_relight_tutorial")
    }

    companion object {
        private const val SKU_UNLOCK = "palma.perfect.makeovercamera.magic.photo.editor.unlock_relight"
    }
}
