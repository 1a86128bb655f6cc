/*
 * Configures MyKitMakeupComponent by mapping EditContainerConfig to the mykit_makeup_layout id
 * with the flag set to true, and supplies the component on request.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class MyKitMakeupFragmentConfig extends AbsFragmentConfig<MyKitMakeupComponent> {
    public MyKitMakeupFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.mykit_makeup_layout, true));
    }
    @Override
    public final MyKitMakeupComponent createFragment() {
        // Each call returns a new MyKitMakeupComponent, because this config keeps no instance.
        return new MyKitMakeupComponent();
    }

}
