/*
 * Builds the purchase screen by adding one of two pairs of child components, a banner and a
 * subscription group, to the container. Each added component gets the same argument Bundle, copied
 * from the hosting activity's intent extras. When hasActivity() is false, an A/B switch decides
 * the dark style, which tints the background and is also passed on in the Bundle. In both
 * branches, the scroll banner's bottomBehavior is then pointed at the chosen subscription group,
 * so banner taps can read the selected subscription type.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.component.mvp.fragment.container.AbstractComponentContainer
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.hasActivity
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.PurchaseContainerConfig
import palma.perfect.makeovercamera.magic.photo.editor.test.TestFunctionSwitch

class PayContainer : AbstractComponentContainer<PurchaseContainerConfig>() {

  override fun ofLayoutId(): Int {
    return R.layout.fragment_pay
  }

  override fun initView(view: View?) {
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Cloning the extras means the putBoolean below changes only the copy, not the intent; a
    // missing activity, intent or extras gives an empty Bundle.
    var bundle = activity?.intent?.extras?.clone() as? Bundle ?: Bundle()
    // Components are added only on first creation, not when the fragment is rebuilt from saved
    // state.
    if (savedInstanceState == null) {
      if (hasActivity()) {
        addComponent(HolidayBannerComponent::class.java, bundle)
        addComponent(HolidaySubscribeGroupComponent::class.java, bundle)
        // The `?.` leaves bottomBehavior unset when no PayScrollBannerComponent is found.
        getComponent(PayScrollBannerComponent::class.java)?.bottomBehavior =
              getComponent(HolidaySubscribeGroupComponent::class.java)
      } else {
        // True when the test switch is on, or when the remote value is "variant_a"; if no value is
        // set, the default "control_group" gives false.
        val isDarkStyle = TestFunctionSwitch.isEnabled("make_ab_effective") || TextUtils.equals(
              AbTestConfig.getConfigString("ABtesting_subscription_page_update_UI", "control_group"),
              "variant_a"
        )
        if (isDarkStyle) {
          val payContainer: View? = findViewById(R.id.pay_container)
          payContainer?.setBackgroundColor(resources.getColor(R.color.overlay_layer_1c))
        }
        // Written even when false, so the components always find the key.
        bundle.putBoolean(DarkStyleKeys.DARK_STYLE_KEY, isDarkStyle)
        addComponent(PayBannerComponent::class.java, bundle)
        addComponent(SubscribeGroupComponent::class.java, bundle)
        getComponent(PayScrollBannerComponent::class.java)?.bottomBehavior =
              getComponent(SubscribeGroupComponent::class.java)
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
