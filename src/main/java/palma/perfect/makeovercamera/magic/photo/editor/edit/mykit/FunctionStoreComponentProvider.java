/*
 * Registers a ComponentConfig for MykitManageConfig that is tied to the function_store view id
 * with the flag false, and builds a new FunctionStoreComponent each time createFragment is called.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.MykitManageConfig;

public final class FunctionStoreComponentProvider extends AbsFragmentConfig<FunctionStoreComponent> {
    public FunctionStoreComponentProvider() {
        // The entry is keyed by MykitManageConfig's class, so putting the same key again would
        // replace this view id.
        componentConfigs.put(MykitManageConfig.class, new ComponentConfig(R.id.function_store, false));
    }

    @Override
    public FunctionStoreComponent createFragment() {
        return new FunctionStoreComponent();
    }
}
