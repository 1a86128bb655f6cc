/*
 * Configures MyKitFilterComponent under EditContainerConfig with the mykit_filter_layout id and
 * the flag set to true, and creates the component when the framework requests it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class MyKitFilterFragmentConfig extends AbsFragmentConfig<MyKitFilterComponent> {
    public MyKitFilterFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.mykit_filter_layout, true));
    }
    @Override
    public final MyKitFilterComponent createFragment() {
        // Each call builds a new MyKitFilterComponent instead of returning a shared one.
        return new MyKitFilterComponent();
    }

}
