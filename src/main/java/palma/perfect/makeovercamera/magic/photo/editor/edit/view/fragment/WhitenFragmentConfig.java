/*
 * Configures WhitenFragment for the component framework by mapping EditContainerConfig to the
 * edit_whiten_layout id with the flag set to true, and builds it on request.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import com.android.component.mvp.fragment.AbsFragmentConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;

public final class WhitenFragmentConfig extends AbsFragmentConfig<WhitenFragment> {
    public WhitenFragmentConfig() {
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_whiten_layout, true));
    }
    @Override
    public final WhitenFragment createFragment() {
        // Each call returns a new WhitenFragment, and nothing is cached here.
        return new WhitenFragment();
    }

}
