/*
 * Configures the subscribe screen's group fragment. The constructor registers the purchase
 * container to sit inside the subscribe layout, and createFragment builds the group component.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.PurchaseContainerConfig;

public final class TotalSubscribeComponentProvider extends AbsFragmentConfig<TotalSubscribeGroupComponent> {
    public TotalSubscribeComponentProvider() {
        // Places the container component inside the subscribe layout
        componentConfigs.put(PurchaseContainerConfig.class, new ComponentConfig(R.id.pay_subscribe_layout, true));
    }

    @Override
    public final TotalSubscribeGroupComponent createFragment() {
        // Each call returns a new instance, with nothing cached between calls.
        return new TotalSubscribeGroupComponent();
    }
}
