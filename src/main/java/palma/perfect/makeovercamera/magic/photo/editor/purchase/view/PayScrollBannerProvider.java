/*
 * Configures the scroll banner fragment for two containers. The constructor registers the same
 * slot for each, and createFragment returns a new PayScrollBannerComponent on every call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.PurchaseContainerConfig;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.SubscribeContainerConfig;

public final class PayScrollBannerProvider extends AbsFragmentConfig<PayScrollBannerComponent> {

    public PayScrollBannerProvider() {
        // Both entries use R.id.pay_scroll_banner with flag false, so the banner takes the same
        // view id in the subscribe and the purchase container.
        componentConfigs.put(SubscribeContainerConfig.class, new ComponentConfig(R.id.pay_scroll_banner,
                false));
        // The key class differs from the first put, so this adds a second entry rather than
        // replacing it.
        componentConfigs.put(PurchaseContainerConfig.class, new ComponentConfig(R.id.pay_scroll_banner,
                false));
    }

    @Override
    public final PayScrollBannerComponent createFragment() {
        return new PayScrollBannerComponent();
    }
}
