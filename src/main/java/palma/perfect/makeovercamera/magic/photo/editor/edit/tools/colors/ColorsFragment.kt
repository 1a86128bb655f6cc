/*
 * Runs the colors editing tool: it lists color effects in a horizontal expandable list, applies
 * the chosen effect to the current photo through a presenter and a GL tool, and saves the result.
 * Setup runs initView and then initData, so the list widget exists before the adapter, presenter
 * and GL tool are built. A delayed setSelectedColor then selects the stored color. Selecting a
 * color sets mCurrentColorBean, expands its group, scrolls to it, loads its saved strength into
 * the seek bar and hands the bitmap to the presenter, and displayEffectBitmap renders what comes
 * back. Releasing the seek bar saves the new strength and reprocesses, and ok renders the final
 * bitmap on a background thread and hands it to the edit controller.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors

import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeup.library.common.util.DebugLog
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.tune.BaseTuneGroup
import com.meitu.library.util.device.DimenUtils
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import org.greenrobot.eventbus.EventBus
import analytics.event.track.core.EventTracker
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs.PurchaseBannerData
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.show
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator
import palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.controller.SampleGLTool
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseOpenGlFragment
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar.VibratorSeekbar
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.SmoothLayoutManager
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.consumeFreeTimes
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.getSkuForType
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.hasFreeTimes
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.isTypeUnlocked
import palma.perfect.makeovercamera.magic.photo.editor.test.TestFunctionSwitch

class ColorsFragment : BaseOpenGlFragment(), SeekBar.OnSeekBarChangeListener, ColorView {

    /**
     * Strength used for a color with no saved strength when the A/B path is active; it is 1.0
     * unless initData lowers it to 0.7 or 0.5.
     */
    private var defaultScale = 1.0f

    private lateinit var mRecyclerView: RecyclerView
    /**
     * True when initData changed defaultScale or the test switch is on; setSelectedColor then
     * saves defaultScale for unset colors instead of using full strength without saving.
     */
    private var isABTestShow = false
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mColorsGLTool: SampleGLTool
    private var mAlphaTextDismissAnim: Animation? = null
    private lateinit var mColorsExpandableGroup: ArrayList<ColorsExpandableGroup>
    private lateinit var mColorsAdapter: ColorsExpandableAdapter
    /**
     * The one bean flagged selected, since setCurrentSelected clears the old flag before setting
     * the new one; the !! uses below assume a selection has been made.
     */
    private var mCurrentColorBean: ColorBean? = null
    private var isDefaultColor: Boolean = false
    /**
     * Group recorded by setCurrentSelected and by the group listener's b callback, which hands the
     * previous value to the adapter before replacing it.
     */
    private var mLastFilterExpandableGroup: ExpandableGroup<*>? = null
    private lateinit var mTvAlpha: TextView
    /**
     * Built on first access only and with mActivity, so it must not be touched before the activity
     * is set.
     */
    private val mProcessDialog: CommonProgressDialog by lazy {
        CommonProgressDialog.ProgressDialogBuilder(mActivity)
                .setPosition(Gravity.CENTER, 0, DimenUtils.dip2px(50f))
                .build()
    }


    /**
     * Public and lateinit so the presenter binder can assign it; initData assigns a fresh
     * presenter through setPresenter, replacing any set earlier.
     */
    lateinit var mColorsPresenter: ColorsPresenterImpl

    companion object {
        fun newInstance(): ColorsFragment {
            return ColorsFragment()
        }
    }

    override fun getLayoutRes() = R.layout.fragment_colors_layout
    /**
     * Checks in order: an unlocked type is never locked; otherwise, if free uses remain, one is
     * consumed and a purchase event with code 9 is posted, so each such call costs one use; only
     * then is the base rule asked.
     */
    override fun isLock(): Boolean {
        if (isTypeUnlocked(PurchaseInfo.PurchaseType.COLORS)) {
            return false
        }
        if (hasFreeTimes(PurchaseInfo.PurchaseType.COLORS.name)) {
            consumeFreeTimes(PurchaseInfo.PurchaseType.COLORS.name)
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.COLORS, 9))
            return false
        }
        return super.isLock()
    }

    /**
     * initView must run before initData, because initData builds the adapter and assigns it to
     * mRecyclerView, which initView sets through initRecyclerView.
     */
    override fun initWidgets() {
        super.initWidgets()
        initView()
        initHelpTip(mRootView)
        initData()
    }


    private fun initHelpTip(view: View) {
        // Shows the guide only while the flag reads true and clears it right after, so it appears
        // once until the preference is reset.
        if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_COLOR")){
            showNewGuide(view,R.string.edit_main_color,R.string.help_description_color,R.drawable.ic_help_color,R.drawable.beauty_help_color,Uri.parse(BaseEditFragment.HEAD_STR+R.raw.beauty_help_color))
            PreferenceHelper.setBoolean(mActivity, "IS_FIRST_COLOR", false)
        }
    }

    private fun initData() {
        // The switch sets 0.7, then a config value of "70" or "50" sets 0.7 or 0.5, so "50" wins
        // over the switch; any other value, such as the default "100", keeps the earlier value.
        val colorTest = AbTestConfig.getConfigString("color_effect", "100")
        val isMakeAbEffective = TestFunctionSwitch.isEnabled("make_ab_effective")
        if (isMakeAbEffective) {
            defaultScale = 0.7f
        }

        if (TextUtils.equals(colorTest, "70")) {
            defaultScale = 0.7f
        } else if (TextUtils.equals(colorTest, "50")) {
            defaultScale = 0.5f
        }

        // With the switch off and config "100", defaultScale stays 1.0 and this is false.
        isABTestShow = isMakeAbEffective || defaultScale == 0.7f || defaultScale == 0.5f

        setPresenter(ColorsPresenterImpl())
        // The GL tool renders into mGLSurfaceView and is initialized before initColorFilterData,
        // whose delayed selection ends in a render.
        mColorsGLTool = SampleGLTool(mActivity, mGLSurfaceView)
        mColorsGLTool.initialize()
        initColorFilterData()
    }

    private fun setPresenter(presenter: ColorsPresenterImpl) {
        mColorsPresenter = presenter
        mColorsPresenter.attachView(this)
    }

    private fun initView() {

        mRootView.findViewById<TextView>(R.id.tv_title).setText(R.string.edit_main_color)
        mRootView.findViewById<VibratorSeekbar>(R.id.sb_progress).apply {
            visibility = View.VISIBLE
            setOnSeekBarChangeListener(this@ColorsFragment)
        }
        mTvAlpha = mRootView.findViewById(R.id.tv_filter_alpha)
        initRecyclerView()
    }

    /**
     * Evaluated on every read; passes the COLORS type and a fixed id string to getSkuForType, and
     * the result serves both as the purchase title and to look up the shared unlock presenter.
     */
    private val billingSku: String
        get() = getSkuForType(PurchaseInfo.PurchaseType.COLORS, "palma.perfect.makeovercamera.magic.photo.editor.unlock_colors")

    /**
     * Built on the first call and cached in mPurchaseInfo, so later calls return the same object
     * even if the preference it read has changed.
     */
    override fun createPurchaseInfo(): PurchaseInfo {
        if (mPurchaseInfo == null) {
            val purchaseInfo = PurchaseInfo()
            purchaseInfo.type = PurchaseInfo.PurchaseType.COLORS
            purchaseInfo.subtitle = this.getString(R.string.edit_main_color)
            purchaseInfo.buttonText = this.getString(R.string.iap_prompt_des_color)
            purchaseInfo.title = billingSku
            // Only the exact value "A" picks the share_7 image; any other value, including the
            // "Default" fallback, picks share_1.
            val result = PreferenceHelper.getInstance().getString("firebase_remote_config_abtest_watermark", "Default")
            if ("A" == result){
                purchaseInfo.imageUrl = this.getString(R.string.watch_video_unlock_share_7)
            }else{
                purchaseInfo.imageUrl = this.getString(R.string.watch_video_unlock_share_1)
            }
            val bannerList = ArrayList<PurchaseBannerData>()
            bannerList.add(
                    PurchaseBannerData(1, R.raw.beauty_help_color
                            , R.drawable.beauty_help_color, ""))
            purchaseInfo.banners = bannerList
            purchaseInfo.position = 4097
            mPurchaseInfo = purchaseInfo
        }
        return mPurchaseInfo
    }

    private fun initRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.recyclerview)
        mRecyclerView.setHasFixedSize(true)
        // The layout manager is kept in a field because smoothScrollToPosition reads its visible
        // range.
        mLayoutManager = SmoothLayoutManager(mActivity, 150)
        mLayoutManager.orientation = RecyclerView.HORIZONTAL
        mRecyclerView.layoutManager = mLayoutManager
    }

    private fun initColorFilterData() {
        mColorsExpandableGroup = createColorGroups()
        mColorsAdapter = ColorsExpandableAdapter(mActivity, mColorsExpandableGroup)
        // Both callbacks call notifyDataSetChanged, so the whole list redraws after any group
        // change.
        mColorsAdapter.setOnGroupExpandCollapseListener(object : GroupExpandCollapseListener {
            override fun a(group: ExpandableGroup<*>) {
                DebugLog.debug(TAG, "onGroupCollapsed" + group.c())
                mColorsAdapter.notifyDataSetChanged()
            }

            // Hands the previously recorded group to the adapter's b when the adapter's a returns
            // true for it, records this group, and selects its first item unless that is already
            // current.
            override fun b(group: ExpandableGroup<*>) {
                if (mLastFilterExpandableGroup != null && mColorsAdapter.a(mLastFilterExpandableGroup)) {
                    mColorsAdapter.b(mLastFilterExpandableGroup)
                }
                mLastFilterExpandableGroup = group
                mColorsAdapter.notifyDataSetChanged()
                if (group is ColorsExpandableGroup) {
                    if (group.items[0].name != mCurrentColorBean?.name) {
                        val filterBean = group.items[0]
                        setSelectedColor(filterBean.name)
                    }
                }
            }
        })

        mColorsAdapter.setListener(object : ColorsExpandableAdapter.OnColorSelectedListener {
            override fun onColorSelected(bean: ColorBean) {
                // Skips reselecting the current color, avoiding a repeated scroll and render.
                if (bean.name != mCurrentColorBean?.name) {
                    setSelectedColor(bean.name)
                }
            }
        })

        mRecyclerView.adapter = mColorsAdapter
        // The stored color is marked current at once, while the full selection with scroll and
        // render is posted 500 ms later.
        val colorName = BeautyConfig.getColorId(mActivity)
        isDefaultColor = BeautyConfig.isColorEffectEnabled(mActivity)
        setCurrentBean(colorName, 0, 0)
        mHandler.postDelayed({ setSelectedColor(colorName) }, 500)
    }

    /**
     * Keeps a single selected flag: the old bean's flag is cleared before the new one is set, and
     * a null current bean is skipped.
     */
    fun setCurrentSelected(colorsGroup: ColorsExpandableGroup, colorBean: ColorBean) {
        this.mLastFilterExpandableGroup = colorsGroup
        mCurrentColorBean?.isSelected = false
        colorBean.isSelected = true
        mCurrentColorBean = colorBean
    }

    /**
     * Finds colorName and returns (index within group, group index): a match on a group's
     * representative gives 0, a match among its items gives the 1-based position. Example: groups
     * [a,b,c] and [d,e], representatives other than e, name e: group 0 matches nothing and groupNo
     * becomes 1, then group 1 counts d as 1 and e as 2, giving 2 to 1. An empty name selects the
     * first item of the first group and returns the inputs.
     */
    private fun setCurrentBean(colorName: String, packageNumber: Int, groupNumber: Int): Pair<Int, Int> {
        var packageNo = packageNumber
        var groupNo = groupNumber
        if (!TextUtils.isEmpty(colorName)) {
            loop@ for (groupItem in mColorsExpandableGroup) {
                val item = groupItem.representative
                if (colorName == item.name) {
                    packageNo = 0
                    this.setCurrentSelected(groupItem, item)
                    break@loop
                }
                packageNo = 0
                for (bean in groupItem.items) {
                    packageNo++
                    if (colorName == bean.name) {
                        this.setCurrentSelected(groupItem, bean)
                        break@loop
                    }
                }
                groupNo++
            }
        } else {
            val colorsExpandableGroup = mColorsExpandableGroup[0]
            setCurrentSelected(colorsExpandableGroup, colorsExpandableGroup.items[0])
        }

        return packageNo to groupNo
    }

    /**
     * List position is the child counts of all earlier groups, plus subIndex, plus 1; for group 1,
     * subIndex 2 and getChildItemCount(0) returning 4, that is 4 + 2 + 1 = 7.
     */
    private fun getAdapterPosition(groupPosition: Int, subIndex: Int): Int {
        var adapterPosition = 0
        for (i in 0 until groupPosition) {
            adapterPosition += mColorsAdapter.getChildItemCount(i)
        }
        adapterPosition += subIndex + 1
        return adapterPosition
    }

    /**
     * Selects the color with the given id, scrolls to it and applies its saved strength.
     */
    private fun setSelectedColor(colorName: String) {
        // Any exception, including a null mCurrentColorBean hitting !!, is printed and ends the
        // selection without rendering.
        try {
            val (subIndex, groupPosition) = setCurrentBean(colorName, 0, 0)
            mColorsAdapter.setGroupExpanded(groupPosition, true)
            mColorsAdapter.notifyDataSetChanged()
            val position = getAdapterPosition(groupPosition, subIndex)
            smoothScrollToPosition(position)
            if (colorName != BeautyConfig.getColorId(mActivity)) {
                BeautyConfig.setColorId(mActivity, colorName)
            }
            // A saved strength of 0 counts as unset: on the A/B path defaultScale is enabled,
            // saved for this color and used; otherwise 1 is used without saving.
            var alpha = BeautyConfig.getColorFilter(mCurrentColorBean!!.name, mActivity)
            if (alpha == 0f) {
                if (isABTestShow) {
                    BeautyConfig.enableColorEffect(mActivity)
                    BeautyConfig.setColorFilter(mCurrentColorBean!!.name, getActivity(), defaultScale)
                    alpha = defaultScale
                } else {
                    alpha = 1f
                }
            }
            mCurrentColorBean!!.setAlpha(alpha)
            val seekBar = mRootView.findViewById<VibratorSeekbar>(R.id.sb_progress)
            // The seek bar runs 0 to 100, so strength 0.5 shows as 50; this call is not from the
            // user, so onProgressChanged only updates the label.
            seekBar.setProgress((alpha * 100).toInt())
            loadEffectBitmap(mCurrentColorBean!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scrolls to a position about half a screen before the target to bring it toward the middle.
     * The offset is half the count of fully visible items, rounded up: items 3 to 8 give (|8 - 3|
     * + 1) / 2 = 3, so target 10 scrolls to 7. With nothing fully visible both calls give -1 and
     * the offset is 0.
     */
    private fun smoothScrollToPosition(position: Int) {
        val firstPosition = mLayoutManager.findLastCompletelyVisibleItemPosition()
        val lastPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition()
        val offset = (Math.abs(firstPosition - lastPosition) + 1) / 2
        smoothScrollToPositionOffset(position, offset)
    }

    private fun smoothScrollToPositionOffset(position: Int, offset: Int) {
        DebugLog.debug(TAG, "smoothScrollToPosition " + position + "   offset," + offset)
        // Targets at or before the offset scroll to the start instead of a negative position.
        if (position > offset) {
            mLayoutManager.smoothScrollToPosition(mRecyclerView, null, position - offset)
        } else {
            mLayoutManager.smoothScrollToPosition(mRecyclerView, null, 0)
        }
    }

    override fun onTouchOri(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Holding down shows the original image and releasing or a cancelled touch
                // restores the effect; other actions leave the display as it is.
                dismissCompareTipPopupWindow()
                mColorsGLTool.showOriginalImage()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mColorsGLTool.showEffectImage()
            }
        }
    }

    /**
     * Hands the edit controller's current bitmap and this bean, with its current strength, to the
     * presenter; the screen changes only when a processed bitmap reaches displayEffectBitmap.
     */
    private fun loadEffectBitmap(filterBean: ColorBean) {
        val bitmap = mEditController.getBitmap()
        mColorsPresenter.processBitmap(bitmap, filterBean)
    }

    /**
     * Updates and renders the GL view directly, then posts the view changes to mHandler: showing
     * the compare button and the premium hint, and fading out the strength label.
     */
    override fun displayEffectBitmap(bitmap: NativeBitmap) {
        mColorsGLTool.updateBitmap(bitmap, false)
        mColorsGLTool.requestRender()
        mHandler.post {
            btnOri.show()
            showPremiumFeatureHintAnimator()
            playAlphaTextDismissAnim()
        }
    }

    /**
     * Only user drags change the bean's strength, and only in memory; saving and rerendering wait
     * for onStopTrackingTouch. The label updates on every change, e.g. progress 35 gives strength
     * 0.35.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val alpha = progress / 100f
            mCurrentColorBean?.setAlpha(alpha)
        }
        mTvAlpha.visibility = View.VISIBLE
        mTvAlpha.text = progress.toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Saves the strength for the current color and rerenders once per drag rather than on every
     * progress step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        DebugLog.error(TAG, "onStopTrackingTouch")
        if (mCurrentColorBean != null) {
            BeautyConfig.setColorFilter(mCurrentColorBean!!.name, mActivity, mCurrentColorBean!!.alpha)
            loadEffectBitmap(mCurrentColorBean!!)
        }
    }

    override fun onBeforeFragmentExitAnim() {
        // Hides the seek bar before the exit animation, undoing the VISIBLE set in initView.
        mRootView.findViewById<VibratorSeekbar>(R.id.sb_progress).visibility = View.GONE
    }

    fun dismissLoading() {
        if (isAdded && mProcessDialog.isShowing) {
            mProcessDialog.dismiss()
        }
    }

    private fun showLoading() {
        if (isAdded && !mProcessDialog.isShowing) {
            mProcessDialog.show()
        }
    }

    private fun playAlphaTextDismissAnim() {
        // The animation is loaded once and reused; its end hides the label, which
        // onProgressChanged makes visible again.
        if (mAlphaTextDismissAnim == null) {
            mAlphaTextDismissAnim = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_filter_name_out)
            mAlphaTextDismissAnim!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) = Unit

                override fun onAnimationRepeat(animation: Animation) = Unit
                override fun onAnimationEnd(animation: Animation) {
                    mTvAlpha.visibility = View.GONE
                }
            })
        }

        mTvAlpha.startAnimation(mAlphaTextDismissAnim)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Posts the outcome on the event bus: code 7 after a purchase, 8 otherwise.
     */
    override fun unlockFunction(isPurchase: Boolean) {
        super.unlockFunction(isPurchase)
        if (isPurchase)
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.COLORS, 7))
        else
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.COLORS, 8))
    }

    /**
     * Logs the generic save event, then at most one color event. The first matching check wins, so
     * a name holding both 'R' and 'G' logs only red, and a name holding none logs no color event.
     * A current color is required, or !! throws.
     */
    override fun statisticsOk() {
        super.statisticsOk()
        EventTracker.logEvent("tools_colors_save")

        when {
            mCurrentColorBean!!.name.contains('R') -> EventTracker.logEvent("tools_colors_save_red")
            mCurrentColorBean!!.name.contains('C') -> EventTracker.logEvent("tools_colors_save_cyan")
            mCurrentColorBean!!.name.contains('B') -> EventTracker.logEvent("tools_colors_save_blue")
            mCurrentColorBean!!.name.contains("Pu") -> EventTracker.logEvent("tools_colors_save_purple")
            mCurrentColorBean!!.name.contains('F') -> EventTracker.logEvent("tools_colors_save_fuchsia")
            mCurrentColorBean!!.name.contains("Pi") -> EventTracker.logEvent("tools_colors_save_pink")
            mCurrentColorBean!!.name.contains('O') -> EventTracker.logEvent("tools_colors_save_orange")
            mCurrentColorBean!!.name.contains('Y') -> EventTracker.logEvent("tools_colors_save_yellow")
            mCurrentColorBean!!.name.contains('G') -> EventTracker.logEvent("tools_colors_save_green")
        }
    }

    override fun statisticsCancel() {
        EventTracker.logEvent("tools_colors_discard")
    }

    override fun go2VideoHelp() {
        super.go2VideoHelp()
        PurchaseNavigator.openVideoHelp(mActivity, 17)
        EventTracker.logEvent("tools_colors_tutorial")
    }

    /**
     * Prefers the shared unlock presenter for billingSku and falls back to the rewarded video
     * presenter when that returns null.
     */
    override fun getUnlockPresenterImpl(): PresenterContracts.UnlockPresenter? =
            getSharedUnlockPresenterImpl(billingSku)
                    ?: getRewardVideoUnlockPresenterImpl()

    /**
     * Returns early if saving is intercepted or already running. Otherwise it marks saving and
     * builds the final bitmap on a background thread, applies it to the edit controller and posts
     * the base ok to mHandler, so the base finish runs only after the bitmap is applied.
     */
    override fun ok() {
        if (isSaveIntercepted)
            return
        if (isSaveing) {
            DebugLog.error(TAG, "isAsyDrawIng...")
            return
        }
        isSaveing = true
        ThreadHelper.runInBackground(Runnable {
            mColorsGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_REDRAW)

            val nativeBitmap = mColorsGLTool.getResultBitmap()
            mEditController.applyBitmap(nativeBitmap)
            mHandler.post { super.ok() }
        })
    }
}
