/*
 * Supplies the fragment configuration that builds a SubscribeGroupComponent and attaches a
 * PurchaseContainerConfig component to the pay_subscribe_layout view.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.PurchaseContainerConfig;

public final class SubscribeGroupFragment extends AbsFragmentConfig<SubscribeGroupComponent> {

    public SubscribeGroupFragment() {
        // Registered in the constructor, keyed by class, so the entry is already in
        // componentConfigs before createFragment can be called.
        componentConfigs.put(PurchaseContainerConfig.class, new ComponentConfig(R.id.pay_subscribe_layout, true));
    }

    @Override
    public final SubscribeGroupComponent createFragment() {
        return new SubscribeGroupComponent();
    }
}
