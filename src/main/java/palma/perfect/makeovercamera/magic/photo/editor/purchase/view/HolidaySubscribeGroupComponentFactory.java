/*
 * Registers where the HolidaySubscribeGroupComponent fragment mounts in the purchase container,
 * and creates a new instance on each createFragment call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.PurchaseContainerConfig;

/**
 * <p> 节日订阅组件生成器
 */

public final class HolidaySubscribeGroupComponentFactory extends AbsFragmentConfig<HolidaySubscribeGroupComponent> {
    public HolidaySubscribeGroupComponentFactory() {
        // Under a PurchaseContainerConfig host the subscribe group fills
        // R.id.pay_subscribe_layout; the entry is keyed by the container config class.
        componentConfigs.put(PurchaseContainerConfig.class, new ComponentConfig(R.id.pay_subscribe_layout, true));
    }

    @Override
    public final HolidaySubscribeGroupComponent createFragment() {
        return new HolidaySubscribeGroupComponent();
    }
}
