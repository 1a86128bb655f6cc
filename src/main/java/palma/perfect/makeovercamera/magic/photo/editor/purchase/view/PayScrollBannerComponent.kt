/*
 * Shows a horizontally auto-scrolling strip of premium feature cards on the purchase screen.
 * initData fills a fixed list of eleven cards. onViewCreated sizes the list, hands the cards to
 * the adapter, jumps to the card that matches the purchase type in the arguments, and starts
 * scrolling. Tapping a card opens a subscribe popup that uses the subscription type from
 * bottomBehavior, which PayContainer sets. Scrolling pauses while the popup is open and resumes
 * when it is dismissed. onDestroyView stops the scrolling.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.makeup.library.common.ui.BaseFragment
import com.makeup.library.common.util.ClickGuard
import com.meitu.library.util.device.DimenUtils
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.AutoScrollRecyclerView
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.SubscribeFeatureHelper
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.FeatureCardInfo
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe.SubscribeTypeProvider

class PayScrollBannerComponent : BaseFragment() {
  override fun initWidgets() {
  }

  override fun getLayoutRes(): Int {
    return R.layout.fragment_pay_scroll_banner
  }

  /**
   * This is read only when a card is tapped, so it can be assigned after the view exists; if it is
   * never set, the popup gets a null subscription type.
   */
  var bottomBehavior: SubscribeTypeProvider? = null
  /**
   * The card order here fixes the indexes that initPosition uses, and that order is shared with
   * the adapter.
   */
  val infos = ArrayList<FeatureCardInfo>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val screenWidthPixel = DimenUtils.getScreenWidth()
    val layoutParams = requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview).layoutParams
    // The strip's height is a third of the screen width, so a 1080 px wide screen gives a 360 px
    // high list.
    layoutParams.height = screenWidthPixel / 3
    requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview).layoutParams = layoutParams
    val layoutManager = LinearLayoutManager(context)
    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
    requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview).layoutManager = layoutManager
    val itemDecoration = DividerItemDecoration(mActivity, DividerItemDecoration.HORIZONTAL)
    // The `!!` throws if the divider drawable cannot be loaded.
    itemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.divider_scroll_banner)!!)
    requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview).addItemDecoration(itemDecoration)
    val adapter = FeatureCardsAdapter(infos)
    // The popup is shown for the tapped card's purchaseType; scrolling is paused only when
    // showSubscribePopup returns a popup, not null.
    adapter.setOnItemClickListener(object : FeatureCardsAdapter.OnItemClickListener {
      override fun onItemClick(item: FeatureCardInfo) {
        // Rapid repeat taps are ignored, so they cannot open a second popup.
        if (ClickGuard.isFastClick()) {
          return
        }
        (SubscribeFeatureHelper.showSubscribePopup(item.purchaseType, bottomBehavior?.subscribeType, context, childFragmentManager))?.let { popupWindow ->
          requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview).pause()
          popupWindow.setOnDismissListener {
            // Auto-scroll resumes only if the list view can still be found when the popup closes.
            if (requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview) != null) {
              requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview).resume()
            }
          }
        }
      }
    })
    requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview).adapter = adapter
    // The position is set before start() so that scrolling begins from the chosen card.
    initPosition()
    requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview).start()
  }

  /**
   * Each purchase type is mapped to its card's index in initData's order. CELESTIAL, FILTER and
   * FILTER_STORE all map to 2, the FILTER_STORE card. A missing or unknown type keeps 0, the
   * SCULPT card.
   */
  private fun initPosition() {
    var moveIndex = 0
    arguments?.let {
      val purchaseType = it.getString(PurchaseKeys.PURCHASE_TYPE_KEY, "")
      when (purchaseType) {
        PurchaseInfo.PurchaseType.SCULPT.name -> {
          moveIndex = 0
        }
        PurchaseInfo.PurchaseType.FIRM.name -> {
          moveIndex = 1
        }
        PurchaseInfo.PurchaseType.CELESTIAL.name, PurchaseInfo.PurchaseType.FILTER.name, PurchaseInfo.PurchaseType.FILTER_STORE.name -> {
          moveIndex = 2
        }
        PurchaseInfo.PurchaseType.BOKEH.name -> {
          moveIndex = 3
        }
        PurchaseInfo.PurchaseType.RELIGHT.name -> {
          moveIndex = 4
        }
        PurchaseInfo.PurchaseType.COLORS.name -> {
          moveIndex = 5
        }
        PurchaseInfo.PurchaseType.GLITTER.name -> {
          moveIndex = 6
        }
        PurchaseInfo.PurchaseType.MAKEUP.name -> {
          moveIndex = 7
        }
        PurchaseInfo.PurchaseType.MATTER.name -> {
          moveIndex = 8
        }
        PurchaseInfo.PurchaseType.HIGHLIGHT.name -> {
          moveIndex = 9
        }
        PurchaseInfo.PurchaseType.HAIR_DYE.name -> {
          moveIndex = 10
        }
      }
    }
    // With 11 cards and FIRM (index 1), the target is 11*200+1-2 = 2199, two positions before the
    // FIRM card at 2201. The value relies on infos being filled before this runs; with an empty
    // list, the target is just moveIndex - 2.
    requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview).scrollToPosition(infos.size * 200 + moveIndex - 2)
  }

  /**
   * The eleven cards are added in a fixed order, each with two drawables, two strings and a
   * purchase type; initPosition's indexes must follow this order.
   */
  override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
    infos.add(FeatureCardInfo(R.drawable.subscription_cards_sculpt, R.drawable.ic_help_sculpt, getString(R.string.retouch), getString(R.string.edit_main_sculpt), PurchaseInfo.PurchaseType.SCULPT))
    infos.add(FeatureCardInfo(R.drawable.subscription_cards_firm, R.drawable.ic_help_remove_wrinkle, getString(R.string.retouch), getString(R.string.edit_main_wrinkle), PurchaseInfo.PurchaseType.FIRM))
    infos.add(FeatureCardInfo(R.drawable.subscription_cards_celestial, R.drawable.ic_help_filter, getString(R.string.filter), getString(R.string.celestial), PurchaseInfo.PurchaseType.FILTER_STORE))
    infos.add(FeatureCardInfo(R.drawable.subscription_cards_bokeh, R.drawable.ic_help_bokeh, getString(R.string.edit_tools), getString(R.string.edit_bokeh), PurchaseInfo.PurchaseType.BOKEH))
    infos.add(FeatureCardInfo(R.drawable.subscription_cards_relight, R.drawable.ic_help_relight, getString(R.string.edit_tools), getString(R.string.edit_relight), PurchaseInfo.PurchaseType.RELIGHT))
    infos.add(FeatureCardInfo(R.drawable.subscription_cards_color, R.drawable.ic_help_color, getString(R.string.edit_tools), getString(R.string.edit_main_color), PurchaseInfo.PurchaseType.COLORS))
    infos.add(FeatureCardInfo(R.drawable.subscription_cards_glitter, R.drawable.badge_features_glitter, getString(R.string.retouch), getString(R.string.edit_main_glitter), PurchaseInfo.PurchaseType.GLITTER))
    infos.add(FeatureCardInfo(R.drawable.subscription_cards_paid_makeup, R.drawable.badge_premium_makeup_s, getString(R.string.make_up_title), getString(R.string.makeup_premium_makeup), PurchaseInfo.PurchaseType.MAKEUP))
    infos.add(
      FeatureCardInfo(
        R.drawable.subscription_matte,
        R.drawable.ic_matte_badge_tutorial,
        getString(R.string.retouch),
        getString(R.string.edit_beauty_matte),
        PurchaseInfo.PurchaseType.MATTER
      )
    )
    infos.add(
      FeatureCardInfo(
        R.drawable.subscription_highlighter,
        R.drawable.ic_help_highlighter,
        getString(R.string.retouch),
        getString(R.string.beauty_main_highlights),
        PurchaseInfo.PurchaseType.HIGHLIGHT
      )
    )
    infos.add(
      FeatureCardInfo(
        R.drawable.hairdye_subscription_card,
        R.drawable.badge_tutorial_hair_dye,
        getString(R.string.retouch),
        getString(R.string.edit_main_hair_dye),
        PurchaseInfo.PurchaseType.HAIR_DYE
      )
    )
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Stops the auto-scroll that onViewCreated started.
    requireView().findViewById<AutoScrollRecyclerView>(R.id.recyclerview).stop()
  }
}
