/*
 * Registers a ComponentConfig for MykitManageConfig that is tied to the bottom_manager view id
 * with the flag false, and builds a new MyKitBottomComponent each time createFragment is called.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.MykitManageConfig;

public final class MyKitBottomComponentProvider extends AbsFragmentConfig<MyKitBottomComponent> {
    public MyKitBottomComponentProvider() {
        // The entry is keyed by MykitManageConfig's class, so putting the same key again would
        // replace this view id.
        componentConfigs.put(MykitManageConfig.class, new ComponentConfig(R.id.bottom_manager, false));
    }

    @Override
    public MyKitBottomComponent createFragment() {
        return new MyKitBottomComponent();
    }
}
