/*
 * Configures the pay banner fragment for the purchase container only; createFragment returns a new
 * PayBannerComponent on each call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.PurchaseContainerConfig;

public final class PayBannerProvider extends AbsFragmentConfig<PayBannerComponent> {

    public PayBannerProvider() {
        // Unlike the other providers here, this one passes true as the flag, with view id
        // R.id.pay_banner.
        componentConfigs.put(PurchaseContainerConfig.class, new ComponentConfig(R.id.pay_banner, true));
    }

    @Override
    public final PayBannerComponent createFragment() {
        return new PayBannerComponent();
    }
}
