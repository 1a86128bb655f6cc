/*
 * Configures MyKitMenuFragment under EditContainerConfig with the fl_menu_layout id and the flag
 * set to true; EditMenuFragmentConfig registers the same layout id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class MyKitMenuFragmentConfig extends AbsFragmentConfig<MyKitMenuFragment> {
    public MyKitMenuFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.fl_menu_layout, true));
    }
    @Override
    public final MyKitMenuFragment createFragment() {
        // Each call builds a new MyKitMenuFragment, and no instance is held.
        return new MyKitMenuFragment();
    }

}
