/*
 * Tells the component framework to mount a HolidayBannerComponent fragment in the purchase
 * container, building a fresh instance on each createFragment call.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.PurchaseContainerConfig;

/**
 * <p> 节日小推荐组件生成器
 */

public final class HolidayBannerComponentFactory extends AbsFragmentConfig<HolidayBannerComponent> {
    public HolidayBannerComponentFactory() {
        // The entry is keyed by the container config class, so inside a PurchaseContainerConfig
        // host the banner goes into the R.id.holiday_banner view.
        componentConfigs.put(PurchaseContainerConfig.class, new ComponentConfig(R.id.holiday_banner, true));
    }

    @Override
    public final HolidayBannerComponent createFragment() {
        return new HolidayBannerComponent();
    }
}
